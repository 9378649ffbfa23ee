/*
 * Gathers candidate paths, the primary external storage when mounted and then each entry of
 * /storage, and keeps the writable directories whose canonical path differs from every one already
 * kept.
 */
package com.qihoo.yunpan.core.update;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists writable storage: the primary storage card first, then other storage under /storage.
 */
public class StorageVolumes {

    public static ArrayList<StorageVolume> getVolumes() {
        ArrayList<StorageVolume> volumes = new ArrayList<StorageVolume>();
        ArrayList<String> paths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // listFiles returns null when /storage is absent or unreadable, leaving only the primary
        // path.
        File[] others = new File("/storage").listFiles();
        if (others != null) {
            for (File dir : others) {
                paths.add(dir.getAbsolutePath());
            }
        }
        for (String path : paths) {
            File dir = new File(path);
            // Because the primary path is checked first, an entry under /storage resolving to the
            // same place is dropped and the primary keeps first position.
            if (dir.isDirectory() && dir.canWrite() && !containsPath(volumes, dir)) {
                volumes.add(new StorageVolume(path));
            }
        }
        return volumes;
    }

    private static boolean containsPath(ArrayList<StorageVolume> volumes, File dir) {
        for (StorageVolume v : volumes) {
            try {
                if (new File(v.mountPath).getCanonicalPath().equals(dir.getCanonicalPath())) {
                    return true;
                }
            } catch (java.io.IOException e) {
                // Treat them as different when they cannot be compared
            }
        }
        return false;
    }
}
