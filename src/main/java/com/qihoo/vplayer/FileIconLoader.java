package com.qihoo.vplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.qihoo.yunpan.core.update.FileHasher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of local videos in the background and writes "duration (seconds),WIDTHxHEIGHT"
 * to &lt;hash of the path&gt;.info in the thumbnail folder (FileInfo reads it).
 * A thumbnail is saved as a .jpg of the same name and read from there next time. When done, sets
 * the image on the main thread and notifies the listener.
 */
public class FileIconLoader {

    public interface IconLoadFinishListener {
        void onIconLoadFinished(ImageView view, String path);
    }

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Thumbnails in memory, by path. */
    private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private final IconLoadFinishListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The path each ImageView should show now; old results replaced by a newer request or cancelled
     * are not shown.
     */
    private final HashMap<ImageView, String> pending = new HashMap<ImageView, String>();

    public FileIconLoader(Context context, IconLoadFinishListener listener) {
        this.listener = listener;
    }

    public void cancelRequest(ImageView view) {
        pending.remove(view);
    }

    public void loadIcon(final ImageView view, final String path) {
        Bitmap cached;
        synchronized (cache) {
            cached = cache.get(path);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            listener.onIconLoadFinished(view, path);
            return;
        }
        pending.put(view, path);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!path.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                        listener.onIconLoadFinished(view, path);
                    }
                });
            }
        });
    }

    /**
     * On a background thread: reads or makes the thumbnail, writes the .info when missing, then has
     * the list's FileInfo reread it.
     */
    private static Bitmap load(String path) {
        File folder = Globals.getThumbFolder();
        String key = FileHasher.hashText(path);
        Bitmap bitmap = null;
        File thumbFile = folder == null ? null : new File(folder, key + ".jpg");
        if (thumbFile != null && thumbFile.exists()) {
            bitmap = android.graphics.BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
        }
        if (bitmap == null) {
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            } catch (RuntimeException e) {
                bitmap = null;
            }
            if (bitmap != null && thumbFile != null) {
                save(bitmap, thumbFile);
            }
        }
        if (folder != null) {
            File infoFile = new File(folder, key + ".info");
            if (!infoFile.exists()) {
                writeInfo(path, infoFile);
            }
            Globals.readVideoDuration(path);
        }
        if (bitmap != null) {
            synchronized (cache) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    public static void writeInfo(String path, File infoFile) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (duration == null) {
                return;
            }
            String info = (Long.parseLong(duration) / 1000) + "," + width + "x" + height;
            OutputStream out = new FileOutputStream(infoFile);
            try {
                out.write(info.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (RuntimeException e) {
            // Not a readable video
        } catch (IOException e) {
            infoFile.delete();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
