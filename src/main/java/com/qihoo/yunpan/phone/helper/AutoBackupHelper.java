/*
 * Scans the chosen local folders and queues their new photos and videos as uploads. The folder
 * list and a high-water modification time are stored as two strings in the user's settings, and
 * these are the only state shared between calls. start checks the login and the type mask, then
 * runs backupNewFiles on its own thread. backupNewFiles keeps each file that passes the extension,
 * time and already-known checks, hands the whole batch to the transfer manager, and then advances
 * the stored time. It is synchronized on the class, so two scans never queue at the same moment.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.PrefsHelper;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * Automatic photo backup: the chosen photo folders (the camera folder until the user picks
 * others) and the upload of their new photos and videos into the cloud backup folder.
 */
public class AutoBackupHelper {
    static final String KEY_DIRECTORIES = "auto_backup_directories";
    static final String KEY_LAST_TIME = "auto_backup_last_time";
    private static final String[] PHOTO_EXTENSIONS = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
    private static final String[] VIDEO_EXTENSIONS = { "mp4", "3gp", "mov", "avi", "mkv" };

    /**
     * Folder paths whose photos are backed up.
     */
    public static ArrayList<String> getPhotoDirectories() {
        ArrayList<String> dirs = new ArrayList<String>();
        PrefsHelper prefs = prefs();
        // Both a missing key and a missing CoreManager give the camera default. A saved empty
        // string gives an empty list, so "no folders chosen" stays distinct from "never chosen".
        String saved = prefs != null ? prefs.getString(KEY_DIRECTORIES, null) : null;
        if (saved == null) {
            dirs.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                    .getAbsolutePath());
        } else if (saved.length() > 0) {
            // Splits on the same newline separator that setPhotoDirectories joins with.
            for (String dir : saved.split("\n")) {
                dirs.add(dir);
            }
        }
        return dirs;
    }

    public static void setPhotoDirectories(Collection<String> dirs) {
        PrefsHelper prefs = prefs();
        if (prefs != null) {
            // An empty collection is stored as "", which getPhotoDirectories reads back as no
            // folders, not as the camera default.
            prefs.putString(KEY_DIRECTORIES, TextUtils.join("\n", dirs));
        }
    }

    /**
     * Queues, off the main thread, the photos (type bit 1) and videos (type bit 2) of the chosen
     * folders that have no upload yet (the photo-status store) into the cloud's backup folder
     * (autobackup_folder_default), under the folder's name; without force only those changed since
     * the last ones queued.
     */
    public static void start(Context context, final CoreManager core, final boolean force, final int type) {
        // type is a bit mask: 1 means photos, 2 means videos and 3 means both. A mask of 0, or a
        // user who is not logged in, makes this return without starting a thread.
        if (core == null || !core.isLoggedIn() || type == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                backupNewFiles(core, force, type);
            }
        }, "auto-backup").start();
    }

    /** Returns how many files were queued. */
    static synchronized int backupNewFiles(CoreManager core, boolean force, int type) {
        PrefsHelper prefs = core.getUserData().settings;
        // A missing or unparsable mark becomes 0, so every file counts as newer than it.
        long newest = parseLong(prefs.getString(KEY_LAST_TIME, "0"));
        // force only lowers the cutoff for this scan. newest still starts from the stored mark, so
        // a forced run never moves the mark backwards.
        long last = force ? 0 : newest;
        // Keys are absolute local paths. A file already in this store is skipped whatever its
        // modification time.
        HashMap<String, Integer> known = core.getTransferManager().getPhotoStatusStore().uploads();
        // With resource text R the root is "/R/". A file /x/Camera/a.jpg then goes to
        // "/R/Camera/a.jpg".
        String remoteRoot = "/" + core.getContext().getString(R.string.autobackup_folder_default) + "/";
        ArrayList<UploadEntry> entries = new ArrayList<UploadEntry>();
        for (String dir : getPhotoDirectories()) {
            File[] files = new File(dir).listFiles();
            // listFiles returns null for a missing or unreadable folder, and that folder is then
            // skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // The comparison is <=, so a file whose time equals the cutoff is not queued
                // again.
                if (!file.isFile() || file.lastModified() <= last || !wanted(file.getName(), type)
                        || known.containsKey(file.getAbsolutePath())) {
                    continue;
                }
                // Only the folder's last name component is used, so two chosen folders with the
                // same name end up in one remote folder. The 3 fills the subtype slot that
                // UploadHelper also fills.
                entries.add(UploadEntry.create(file.getAbsolutePath(), remoteRoot + new File(dir).getName() + "/"
                        + file.getName(), 0, 1, file.length(), 3, Uri.fromFile(file).toString()));
                newest = Math.max(newest, file.lastModified());
            }
        }
        // The mark is written only when something was queued. An empty scan leaves it unchanged.
        if (!entries.isEmpty()) {
            core.getTransferManager().addUploads(entries, remoteRoot);
            prefs.putString(KEY_LAST_TIME, String.valueOf(newest));
        }
        return entries.size();
    }

    private static boolean wanted(String name, int type) {
        // Takes the text after the last dot, lowercased with Locale.US, so "IMG.JPG" gives "jpg".
        // A name with no dot, or one ending in a dot, gives "", which matches neither list.
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        // With type 2, "clip.mp4" returns true and "a.jpg" returns false. With type 3, both return
        // true.
        return ((type & 1) != 0 && contains(PHOTO_EXTENSIONS, ext)) || ((type & 2) != 0 && contains(VIDEO_EXTENSIONS, ext));
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns null when no CoreManager instance exists. getPhotoDirectories then falls back to the
     * default, and setPhotoDirectories writes nothing.
     */
    private static PrefsHelper prefs() {
        CoreManager core = CoreManager.getInstance();
        return core != null ? core.getUserData().settings : null;
    }
}
