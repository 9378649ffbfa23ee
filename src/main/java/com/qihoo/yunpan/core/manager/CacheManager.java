package com.qihoo.yunpan.core.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.Album;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.database.CloudDatabase;
import com.qihoo.yunpan.core.database.NodeDao;
import com.qihoo.yunpan.core.database.RecentPhotoDao;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.ui.ImageLoaderHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The first page of each cloud list, kept in the user's database so it shows offline; and the
 * cache clearing of the settings screen.
 */
public class CacheManager {
    private final CoreManager core;

    CacheManager(CoreManager core) {
        this.core = core;
    }

    private SQLiteDatabase db() {
        return core.getDatabase();
    }

    private void put(String key, String value) {
        ContentValues v = new ContentValues();
        v.put("cache_key", key);
        v.put("cache_value", value);
        db().insertWithOnConflict(CloudDatabase.CACHE_TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String get(String key) {
        Cursor cur = db().query(CloudDatabase.CACHE_TABLE, new String[]{"cache_value"}, "cache_key=?",
                new String[]{key}, null, null, null);
        try {
            return cur.moveToNext() ? cur.getString(0) : null;
        } finally {
            cur.close();
        }
    }

    public void saveFiles(List<FileItem> files, String category) {
        JSONArray array = new JSONArray();
        for (FileItem f : files) {
            array.put(FileManager.toJson(f));
        }
        put("files_" + category, array.toString());
    }

    /** The saved first page of a category; an empty list when none was saved. */
    public void loadCachedFiles(String category, ResultCallback cb) {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        String json = get("files_" + category);
        if (json != null) {
            try {
                list = FileManager.parseNodes(new JSONArray(json));
            } catch (JSONException e) {
                // a broken entry counts as none
            }
        }
        core.getDispatcher().success(cb, list);
    }

    public void saveAlbums(List<Album> albums) {
        JSONArray array = new JSONArray();
        try {
            for (Album a : albums) {
                array.put(new JSONObject().put("id", a.id).put("title", a.title).put("count", a.count)
                        .put("coverUrl", a.coverUrl).put("coverVersion", a.coverVersion));
            }
        } catch (JSONException e) {
            // not reached: all values are plain
        }
        put("albums", array.toString());
    }

    public void loadCachedAlbums(ResultCallback cb) {
        ArrayList<Album> list = new ArrayList<Album>();
        String json = get("albums");
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Album a = new Album();
                    a.id = o.optString("id");
                    a.title = o.optString("title");
                    a.count = o.optInt("count");
                    a.coverUrl = o.optString("coverUrl", null);
                    a.coverVersion = o.optLong("coverVersion");
                    list.add(a);
                }
            } catch (JSONException e) {
                // a broken entry counts as none
            }
        }
        core.getDispatcher().success(cb, list);
    }

    /** Message center code heard when a clearCache() has ended. */
    public static final int CACHE_CLEARED = 220200961;

    /**
     * Drops the cached lists, the cached cloud tree, the thumbnail and image files and the image
     * loader's memory cache, on a worker thread; the message center then tells CACHE_CLEARED.
     */
    public void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db().delete(CloudDatabase.CACHE_TABLE, null, null);
                NodeDao.clearNodes(db());
                RecentPhotoDao.clearRecentPhotos(db());
                deleteContents(core.getContext().getCacheDir());
                deleteContents(ImageLoaderHelper.diskCacheDir);
                ImageLoader.getInstance().clearMemoryCache();
                core.getMessageCenter().notifyListeners(CACHE_CLEARED);
            }
        }, "clear-cache").start();
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
