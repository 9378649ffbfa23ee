/*
 * Background thread that refreshes the video store for a LocalVideoListFragment. When clearFirst
 * is false it walks the SD card for files whose extension is in the Globals filter. When
 * clearFirst is true it clears the store and refills it from the media store. It sends message 2
 * to the handler at the start and message 1 at the end, and passes the fragment's updateRunnable
 * to runOnUi after either path. The fragment's scanCount, guarded by the fragment's lock, lets one
 * scan run at a time. stopScan cuts a walk short and suppresses the finish message.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;

import com.qihoo.vplayer.FileInfo;
import com.qihoo.vplayer.Globals;

import java.io.File;
import java.util.ArrayList;

class MediaScanThread extends Thread {

    final LocalVideoListFragment fragment;
    private ArrayList<String> scannedPaths;
    long startTime;
    long lastCheckTime;
    boolean clearFirst;
    long depth;
    private Handler handler;

    public MediaScanThread(LocalVideoListFragment fragment, Handler handler, boolean clearFirst) {
        super();
        this.fragment = fragment;
        scannedPaths = new ArrayList<>();
        startTime = System.currentTimeMillis();
        lastCheckTime = 0L;
        depth = 0L;
        this.handler = handler;
        this.clearFirst = clearFirst;
        depth = 0L;
    }

    @Override
    public void run() {
        // The fragment is the lock every scan thread of it shares.
        synchronized (fragment) {
            // If another scan holds the counter, this thread exits at once and sends no messages.
            // The finally block is not reached, which matches the counter never having been raised
            // here.
            if (fragment.scanCount > 0) {
                return;
            }
            fragment.scanCount = fragment.scanCount + 1;
        }
        try {
            handler.sendEmptyMessage(2);
            if (!clearFirst) {
                // firstStart is written as "" before a walk, and ScanHandler writes "false" after
                // a finished scan.
                Globals.setSettingKeyString("firstStart", "", fragment.getActivity());
                scanDirectory(Globals.getSdcardPath(), scannedPaths);
                fragment.runOnUi(fragment.updateRunnable);
            } else {
                Globals.deleteAll(fragment.getActivity());
                Globals.GetFromMidiaStroe(fragment.getActivity());
                fragment.runOnUi(fragment.updateRunnable);
            }
            // A stopped scan sends no message 1, so ScanHandler skips its finish work, including
            // any pending rescan.
            if (!fragment.stopScan) {
                handler.sendEmptyMessage(1);
            }
        } finally {
            // Released at the end, even after a failed scan, so a later scan may run.
            synchronized (fragment) {
                fragment.scanCount = fragment.scanCount - 1;
            }
        }
    }

    public void scanDirectory(String dir, ArrayList<String> paths) {
        // Stops descending once the recursion depth exceeds 200
        if (depth <= 200L) {
            depth = depth + 1L;
            File[] files = new File(dir).listFiles();
            // listFiles gives null for an unreadable path or a non-folder. Such entries are
            // skipped, and depth is still restored.
            if (files != null) {
                // stopScan is checked before every entry, so setting it ends the walk at the next
                // entry on every level.
                for (int i = 0; i < files.length && !fragment.stopScan; i++) {
                    if (files[i].isDirectory()) {
                        // Folders whose names start with a dot are not entered. Files with such
                        // names are still checked.
                        if (!files[i].getName().startsWith(".")) {
                            scanDirectory(files[i].getAbsolutePath(), paths);
                        }
                    } else {
                        String path = files[i].getAbsolutePath();
                        String extension = Globals.getExtensionName(path);
                        if (Globals.getFileFilter().contains(extension)) {
                            System.out.println("---" + path);
                            File file = new File(path);
                            String name = file.getName();
                            long size = file.length();
                            long modified = file.lastModified();
                            // Each matching file is stored with 0 as its first FileInfo argument
                            // and with its name, path, size and modification time read from disk.
                            FileInfo info = new FileInfo(0, name, path, size, modified);
                            Globals.insert(fragment.getActivity(), info);
                        }
                    }
                }
            }
            // Restoring depth here makes sibling folders count from the same level.
            depth = depth - 1L;
        }
    }
}
