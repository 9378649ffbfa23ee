/*
 * Builds space-joined string keys for remote thumbnails and previews, passes them to the Universal
 * Image Loader singleton, and picks fallback icons from a file's category or MIME type.
 * initImageLoader must run first. It sets up a memory cache, an unlimited disk cache, and the
 * caller's file name generator and downloader; the application class passes ones that call
 * keyFromUrl and openConnection to split each key back into a disk file name and an HTTP request.
 * diskCacheDir keeps the directory chosen there.
 */
package com.qihoo.yunpan.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.net.ThumbnailUrlBuilder;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.core.database.NodeFlags;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Cache keys have the form "url t1|t2 id token", joined by single spaces. keyFromUrl and
 * openConnection split them apart again.
 */
public class ImageLoaderHelper {
	// Format: url(file) + " " + imgsize + " " + ID + " " + Token
	private final static String separator = " ";
	/**
	 * Base options that the loader's configured defaults are copied from: each load waits 80 ms,
	 * RGB_565 stores 2 bytes per pixel instead of 4, and IN_SAMPLE_POWER_OF_2 decodes at a
	 * power-of-two reduction such as 1/2 or 1/4.
	 */
	public final static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.delayBeforeLoading(80)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();
	
	/**
	 * Spec 1 gives the thumbnail key (t1); displayCover and displayImageWithOptions use spec 2,
	 * the preview key.
	 */
	public static void displayImage(FileItem item, ImageView iv, SimpleImageLoadingListener displayer) {
		ImageLoader.getInstance().displayImage(buildCacheKey(item, 1), iv, displayer);
	}
	
	public static void displayCover(FileItem item, ImageView iv, SimpleImageLoadingListener displayer) {
		ImageLoader.getInstance().displayImage(buildCacheKey(item, 2), iv, displayer);
	}
	
	public static void displayImageWithOptions(FileItem item, ImageView iv, SimpleImageLoadingListener displayer, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(buildCacheKey(item, 2), iv, options, displayer);
	}
	
	public static void displayLocalFile(ImageView iv, String filePath) {
		ImageLoader.getInstance().displayImage("file://" + filePath, iv);
	}
	
	public static void displayLocalFileWithOptions(ImageView iv, String filePath, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage("file://" + filePath, iv, options);
	}
	
	public static boolean canShowThumbnail(FileItem item, int specification) {
		 return false;
	}
	
	public static void setFolderIcon(ImageView iv) {
		iv.setImageResource(R.drawable.ic_type_folder);
	}
	
	/**
	 * Tries the folder icon, then the category icon, then the MIME icon, then the generic unknown
	 * icon if allowed; returns false only when none applied, leaving the view's image untouched.
	 */
	public static boolean setFileIcon(FileItem item, ImageView iv, boolean showUnknownIcon) {
		boolean replaced = true;
		if (item.type == NodeFlags.NODE_TYPE_FOLDER) {
			setFolderIcon(iv);
		} else if (setIconForType(iv, item.fileCategory)) {
		} else if (setIconForMime(item.mimeType, iv)) {
		} else if (showUnknownIcon) {
			iv.setImageResource(R.drawable.ic_type_unknow);
		} else {
			replaced = false;
		}
		return replaced;
	}
	
	public static boolean setIconForType(ImageView iv, int typeId) {
		boolean replaced = true;
		// Codes other than the five listed leave the view unchanged and return false;
		// setIconForMime passes these same codes.
		switch (typeId) {
		case 1:
			iv.setImageResource(R.drawable.img_default);
			break;
		case 2:
			iv.setImageResource(R.drawable.ic_type_doc);
			break;
		case 3:
			iv.setImageResource(R.drawable.ic_type_music);
			break;
		case 4:
			iv.setImageResource(R.drawable.ic_type_video);
			break;
		case -1001:
			iv.setImageResource(R.drawable.ic_type_zip);
			break;
		default:
			replaced = false;
			break;
		}
		
		return replaced;
	}
	
	public static boolean setIconForMime(String mimeType, ImageView iv) {
		boolean replaced = false;
		// Matches by substring on the resolved type and the first match wins, e.g. "video/mp4"
		// contains "video" and gets code 4's icon; a null result returns false.
		String mime = ViewUtils.resolveMimeType(mimeType);
		if (mime != null) {
			if (mime.indexOf("image") != -1) {
				setIconForType(iv, 1);
				replaced = true;
			} else if (mime.indexOf("video") != -1) {
				setIconForType(iv, 4);
				replaced = true;
			} else if (mime.indexOf("audio") != -1) {
				setIconForType(iv, 3);
				replaced = true;
			} else if (mime.indexOf("text") != -1 
					|| mime.indexOf("msword") != -1) {
				setIconForType(iv, 2);
				replaced = true;
			} else if (mime.indexOf("zip") != -1) {
				setIconForType(iv, -1001);
				replaced = true;
			}
		}
		return replaced;
	}
	    
	/**
	 * Uses nid, or fileHash when nid is empty. The built URL is stored on the item and
	 * reused on later calls. Any spec other than 1 or 2 throws.
	 */
	public static String buildCacheKey(FileItem item, int spec) {
		CoreManager cm = CoreManager.getInstance();
		String name = item.nid;
		if (TextUtils.isEmpty(name))
			name = item.fileHash;
		
		if (spec == 1) {
    		if (TextUtils.isEmpty(item.thumbUrl))
    			item.thumbUrl = ThumbnailUrlBuilder.build(item, spec, cm.getDriveManager().config);
    		return item.thumbUrl + separator + "t1" + separator + name + separator
    				+ cm.getDriveManager().config.account.token;
    	} else if (spec == 2) {
    		if (TextUtils.isEmpty(item.previewUrl))
    			item.previewUrl = ThumbnailUrlBuilder.build(item, spec, cm.getDriveManager().config);
    		return item.previewUrl + separator + "t2" + separator + name + separator
    				+ cm.getDriveManager().config.account.token;
    	} else {
    		throw new UnsupportedOperationException();
    	}
    }
    
    /**
     * Same layout as buildCacheKey, with id in the URL slot and spec fixed at t1; an id not
     * starting with http gets a hash-code file name in keyFromUrl.
     */
    public static String buildKey(String id, String name) {
    	CoreManager cm = CoreManager.getInstance();
    	
    	return id + separator + "t1" + separator + 
    			name + separator + cm.getDriveManager().config.account.token;
    }
	
	public static final String keyFromUrl(String url) {
		String key;
		if (url == null) {
			throw new RuntimeException("url is null");
		} else if (!url.startsWith("http")) {
			key = Integer.toString(url.hashCode());
		} else {
			int start = url.indexOf(separator);
			if (start == -1) {
				key = Integer.toString(url.hashCode());
			} else {
				int end = url.indexOf(separator, start + 1);
				int end2 = url.indexOf(separator, end + 1);
				String spec = url.substring(start + 1, end);
				String id = url.substring(end + 1, end2);
				if (spec.equals("t1")) {
					spec = "t1_hd";
				}
				key = id + "_" + spec;
			}
		}
		return key;
	}
	
	/**
	 * A string with no space is opened as a plain URL; otherwise only the URL part is fetched and
	 * the text after the third space is sent as a token cookie. Both timeouts apply in either
	 * case.
	 */
	public static final HttpURLConnection openConnection(String s, int connectTimeout, int readTimeout) throws IOException {
		
		HttpURLConnection urlconnection = null;
		int start = s.indexOf(separator);
		if (start == -1) {
			urlconnection = (HttpURLConnection) (new java.net.URL(s)).openConnection();  
		} else {
			int end1 = s.indexOf(separator, start + 1);
			int end2 = s.indexOf(separator, end1 + 1);
			String token = s.substring(end2 + 1);

			// Cuts the key down to its URL before encoding; '%' is in the allowed set below, so
			// escapes already present are not encoded twice.
			s = s.substring(0, start);
			
			// Percent-encode the url, leaving reserved characters as they are
			s = Uri.encode(s, "@#&=*+-_.,:!?()/~'%");
			
			urlconnection = (HttpURLConnection) (new java.net.URL(s)).openConnection();  
			urlconnection.setRequestProperty("Cookie", "token=" + token);
		}

		urlconnection.setConnectTimeout(connectTimeout);
		urlconnection.setReadTimeout(readTimeout);
		return urlconnection;
	}
	
	/** The image loader's disk cache (the settings' cache clearing empties it). */
	public static File diskCacheDir;

	/**
	 * Null arguments get defaults: a disk directory on external storage named from the package
	 * with dots turned into underscores (a.b.c becomes a_b_c), a hash-code file name generator and
	 * a BaseImageDownloader.
	 */
	public static void initImageLoader(Context context, File diskCache, BitmapDisplayer display, FileNameGenerator fileNameGenerator
			, ImageDownloader extraForDownloader) {
		// Create global configuration and initialize ImageLoader with this configuration
		if (diskCache == null)
			diskCache = new File(Environment.getExternalStorageDirectory().getPath(), context.getPackageName().replace('.', '_'));
		diskCacheDir = diskCache;
		if(!diskCache.exists() || !diskCache.isDirectory()) {
			diskCache.mkdir();
		}
		
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
        int memClass = am.getMemoryClass();  
        
        int cacheSize = 1024 * 1024;
        
        // Memory budget from the app's heap class: 128 MB or more gives 10 MB, 64 MB or more gives
        // 5 MB, otherwise 1 MB; e.g. a memClass of 96 gives 5,242,880 bytes.
        if (memClass >= 128) {
        	cacheSize = 1024 * 1024 * 10;
        } else if (memClass >= 64) {
        	cacheSize = 1024 * 1024 * 5;
        }
        Logger.debug(context.getApplicationInfo().packageName, "Using in memory cache with size of " + cacheSize);

		// Copies the defaults and swaps in the displayer only when one is given; the result serves
		// calls that pass no options.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
			.cloneFrom(defaultOptions);
		if (display != null)
			options.displayer(display);
		DisplayImageOptions imageOptions = options.build();
		
		// Three loader threads; LIFO runs the most recently requested images first, and only one
		// size per key is kept in memory.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
			.threadPoolSize(3)
			.threadPriority(4)
			.denyCacheImageMultipleSizesInMemory()
			.imageDownloader(extraForDownloader == null ? new BaseImageDownloader(context) : extraForDownloader)
			.defaultDisplayImageOptions(imageOptions)
			.memoryCache(new ThumbnailMemoryCache(cacheSize))
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.diskCache(new UnlimitedDiskCache(diskCache, null, fileNameGenerator == null ? new HashCodeFileNameGenerator() : fileNameGenerator));
		ImageLoader.getInstance().init(config.build());
	}
	
	/**
	 * Finds local videos whose DATA column equals the given path and shows a micro thumbnail,
	 * creating one from the file when the media store has none. Each matching row sets the image,
	 * so the last match stays; with no match the view is unchanged.
	 */
	public static void setVideoThumbnail(ContentResolver cr, ImageView imageView, String url) {
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + "=?", new String[] { url },
					null);
		cursor.moveToFirst();
	
		while (!cursor.isAfterLast()) {
			int id = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			long videoId = cursor.getLong(id);
			Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, videoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			if (bitmap == null) {
				bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MICRO_KIND);
			}
			imageView.setImageBitmap(bitmap);
			cursor.moveToNext();
		}
		cursor.close();
	}
}
