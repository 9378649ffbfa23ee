package com.qihoo.yunpan.core.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.database.TransferProjection;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.helper.AutoBackupHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

/**
 * Automatic photo backup: while the user is logged in and has backup on, the photos (and, when
 * chosen, videos) of the backup folders that have no upload yet are queued as backup uploads
 * (transfer_subtype 3) into the cloud folder BACKUP_DIR. Runs at start and whenever the media
 * store changes.
 */
public class AutoBackupService extends Service {
    public static final String BACKUP_DIR = "/我的照片/";
    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "avi", "mkv", "mov"};

    private ContentObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                backupAsync();
            }
        };
        try {
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (RuntimeException e) {
            observer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        backupAsync();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void backupAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                backupNewPhotos();
            }
        }, "auto-backup").start();
    }

    /** Queues the backup folders' photos that have no upload yet; returns how many. */
    synchronized int backupNewPhotos() {
        CoreManager core = CoreManager.getInstance();
        if (core == null || !core.isLoggedIn() || !core.getUserData().settings.isAutoBackupEnabled()) {
            return 0;
        }
        int type = core.getUserData().settings.getAutoBackupType();
        HashSet<String> known = new HashSet<String>();
        Cursor cur = core.getDatabase().query(TransferProjection.TABLE, new String[]{"local_path"}, "transfer_type=1",
                null, null, null, null);
        try {
            while (cur.moveToNext()) {
                known.add(cur.getString(0));
            }
        } finally {
            cur.close();
        }
        ArrayList<UploadEntry> entries = new ArrayList<UploadEntry>();
        Collection<String> dirs = AutoBackupHelper.getPhotoDirectories();
        for (String dir : dirs) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (!f.isFile() || known.contains(f.getAbsolutePath()) || !wanted(f.getName(), type)) {
                    continue;
                }
                UploadEntry entry = UploadEntry.fromPath(f.getAbsolutePath(),
                        BACKUP_DIR + new File(dir).getName() + "/" + f.getName());
                entry.transferSubtype = 3;
                entries.add(entry);
            }
        }
        if (!entries.isEmpty()) {
            core.getUploadManager().addUploads(entries, BACKUP_DIR);
        }
        return entries.size();
    }

    private static boolean wanted(String name, int type) {
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        for (String e : IMAGE_EXT) {
            if ((type & 1) != 0 && e.equals(ext)) {
                return true;
            }
        }
        for (String e : VIDEO_EXT) {
            if ((type & 2) != 0 && e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
