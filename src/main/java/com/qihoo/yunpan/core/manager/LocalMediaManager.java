/*
 * Serves the upload screens' requests for local media. Each public load method posts a Runnable to
 * the manager's worker thread through work(), and the result reaches listeners as an event instead
 * of a return value. Image requests read the media store in queryImages, and folder requests list
 * files in scan; both then go through sendPhotos, which pairs each path with its upload status
 * from the TransferManager's PhotoStatusStore. Albums are built from the same image query, grouped
 * by folder path.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpan.core.database.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's photos, videos and folders for the upload screens, on the manager's thread.
 * Albums and their images come from the media store, the photos and videos of given folders from
 * the folders. Events: 144179201 [ArrayList<AlbumInfo>], 150732803 [MediaItem, the request's
 * list, HashMap<String,Boolean> uploaded by path, HashMap<String,Integer> transfer status by path],
 * 150732804 [ArrayList<File>, String path].
 */
public class LocalMediaManager extends BaseManager {
    /** Bucket id that stands for all images. */
    public static final String ALL_BUCKETS = "-123456";
    /**
     * Extensions are matched after lower-casing, so "IMG.JPG" counts as an image; a name with no
     * dot gets an empty extension and is skipped.
     */
    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "avi", "mkv", "mov", "flv", "rmvb", "wmv"};

    private final CoreManager core;

    LocalMediaManager(CoreManager core) {
        super("local-media");
        this.core = core;
    }

    private void work(Runnable r) {
        // The worker is started on first use, while handler is still null, so callers need no
        // separate start call before loading.
        if (handler == null) {
            start();
        }
        post(r);
    }

    /** Image albums (buckets) with their counts and first four image ids. */
    public void loadAlbums() {
        work(new Runnable() {
            @Override
            public void run() {
                // All images come back newest first, so the first four ids stored for each album
                // are its four newest images.
                MediaItem all = queryImages(null);
                // A LinkedHashMap keeps albums in the order their first (newest) image appears, so
                // the album holding the newest photo comes first.
                Map<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
                for (MediaItem.Entry e : all.entries) {
                    AlbumInfo a = buckets.get(e.bucketId);
                    if (a == null) {
                        a = new AlbumInfo();
                        a.bucketId = e.bucketId;
                        a.bucketName = e.bucketName;
                        buckets.put(e.bucketId, a);
                    }
                    // Only the first four entries fill thumbnail slots; an album of 6 images gets
                    // four thumbnail ids and ends with count 6.
                    switch (a.count) {
                        case 0: a.firstThumbId = e.id; break;
                        case 1: a.secondThumbId = e.id; break;
                        case 2: a.thirdThumbId = e.id; break;
                        case 3: a.fourthThumbId = e.id; break;
                        default: break;
                    }
                    a.count++;
                }
                notifyListeners(144179201, new ArrayList<AlbumInfo>(buckets.values()));
            }
        });
    }

    public void loadAllImages(final Collection<String> bucketIds) {
        loadImages(bucketIds, true);
    }

    /** The images of the buckets (all images with ALL_BUCKETS or when all is true). */
    public void loadImages(final Collection<String> bucketIds, final boolean all) {
        work(new Runnable() {
            @Override
            public void run() {
                // Any one of the three conditions drops the filter, so a collection such as
                // [ALL_BUCKETS, "/sdcard/DCIM"] still loads every image.
                boolean any = all || bucketIds == null || bucketIds.contains(ALL_BUCKETS);
                MediaItem item = queryImages(any ? null : bucketIds);
                sendPhotos(item, bucketIds);
            }
        });
    }

    /** Photos (and with videos also videos) in the given folders. */
    public void loadPhotos(final Collection<String> dirs, final boolean videos) {
        work(new Runnable() {
            @Override
            public void run() {
                MediaItem item = new MediaItem();
                // Each folder is scanned on its own, one level deep, and the entries of all
                // folders land in one MediaItem before sorting.
                for (String dir : dirs) {
                    scan(new File(dir), item, videos);
                }
                // Folder scans return files in listing order, so they are sorted here, whereas
                // media store queries arrive already ordered.
                sortNewestFirst(item);
                sendPhotos(item, dirs);
            }
        });
    }

    /** The entries of a folder: folders first, then files, each by name. */
    public void loadFiles(final String path) {
        work(new Runnable() {
            @Override
            public void run() {
                // listFiles gives null when the path is not a readable folder; the event then
                // carries a null list together with the path.
                File[] children = new File(path).listFiles();
                ArrayList<File> list = null;
                if (children != null) {
                    list = new ArrayList<File>(Arrays.asList(children));
                    Collections.sort(list, new Comparator<File>() {
                        @Override
                        public int compare(File a, File b) {
                            // Folders sort before files whatever their names; within each group
                            // names compare ignoring case, so "b.txt" follows "A.txt".
                            if (a.isDirectory() != b.isDirectory()) {
                                return a.isDirectory() ? -1 : 1;
                            }
                            return a.getName().compareToIgnoreCase(b.getName());
                        }
                    });
                }
                notifyListeners(150732804, list, path);
            }
        });
    }

    private void sendPhotos(MediaItem item, Collection<String> request) {
        HashMap<String, Boolean> uploaded = new HashMap<String, Boolean>();
        // When logged out, no transfer table is read and every path is reported as not uploaded.
        HashMap<String, Integer> statuses = core.isLoggedIn() ? core.getTransferManager().getPhotoStatusStore().uploads()
                : new HashMap<String, Integer>();
        for (MediaItem.Entry e : item.entries) {
            Integer status = statuses.get(e.path);
            // A path counts as uploaded only when its newest upload row is FINISHED; a path with
            // no upload row maps to false.
            uploaded.put(e.path, status != null && status == TransferManager.FINISHED);
        }
        // Trims the status map to the paths in this result, so the event carries statuses only for
        // the listed photos.
        statuses.keySet().retainAll(uploaded.keySet());
        notifyListeners(150732803, item, request, uploaded, statuses);
    }

    /** Images of the media store, newest first; null buckets means all. */
    private MediaItem queryImages(Collection<String> buckets) {
        MediaItem item = new MediaItem();
        // Sorting by DATE_TAKEN descending in the query gives the newest-first order that
        // loadAlbums and the filter below keep.
        Cursor cur = core.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        try {
            while (cur != null && cur.moveToNext()) {
                MediaItem.Entry e = new MediaItem.Entry();
                e.id = cur.getLong(0);
                e.path = cur.getString(1);
                e.name = cur.getString(2);
                // An album is known by its folder's path (the auto backup keeps the chosen ones).
                e.bucketId = new File(e.path).getParent();
                e.bucketName = cur.getString(4);
                e.dateTaken = cur.getLong(5);
                e.size = cur.getLong(6);
                item.entries.add(e);
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // Filtering happens here in Java against the folder path set on each entry, so the bucket
        // ids passed in are folder paths; the kept entries stay newest first.
        if (buckets != null) {
            ArrayList<MediaItem.Entry> kept = new ArrayList<MediaItem.Entry>();
            for (MediaItem.Entry e : item.entries) {
                if (buckets.contains(e.bucketId)) {
                    kept.add(e);
                }
            }
            item.entries.clear();
            item.entries.addAll(kept);
        }
        return item;
    }

    /** Adds the photos (and videos) of a folder. */
    private static void scan(File dir, MediaItem item, boolean videos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }
            String name = f.getName();
            String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
            boolean isVideo = Arrays.asList(VIDEO_EXT).contains(ext);
            // Images always pass, videos pass only when videos is true, and all other files are
            // skipped.
            if (!Arrays.asList(IMAGE_EXT).contains(ext) && !(videos && isVideo)) {
                continue;
            }
            MediaItem.Entry e = new MediaItem.Entry();
            // -1 marks an entry read from the file system rather than from the media store.
            e.id = -1;
            e.path = f.getAbsolutePath();
            e.name = name;
            e.bucketId = dir.getAbsolutePath();
            e.bucketName = dir.getName();
            // The file's modification time fills dateTaken, which is what sortNewestFirst orders
            // by.
            e.dateTaken = f.lastModified();
            e.size = f.length();
            e.video = isVideo;
            item.entries.add(e);
        }
    }

    private static void sortNewestFirst(MediaItem item) {
        Collections.sort(item.entries, new Comparator<MediaItem.Entry>() {
            @Override
            public int compare(MediaItem.Entry a, MediaItem.Entry b) {
                // A larger dateTaken sorts first; Collections.sort is stable, so entries with
                // equal times keep their scan order.
                return a.dateTaken == b.dateTaken ? 0 : (a.dateTaken > b.dateTaken ? -1 : 1);
            }
        });
    }
}
