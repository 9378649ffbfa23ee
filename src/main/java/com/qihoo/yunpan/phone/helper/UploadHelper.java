package com.qihoo.yunpan.phone.helper;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.CoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues local files for upload into a cloud folder.
 */
public class UploadHelper {

    /**
     * Each existing file goes to remoteDir + its name; subtype 0 is a plain upload (3 an automatic
     * backup). Returns the number of files queued.
     */
    public static int uploadFiles(List<String> localPaths, String remoteDir, String displayDir, boolean addDirectly,
            int subtype) {
        CoreManager core = CoreManager.getInstance();
        if (core == null || localPaths == null) {
            return 0;
        }
        String dir = remoteDir == null || remoteDir.length() == 0 ? "/" : remoteDir;
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        ArrayList<UploadEntry> entries = new ArrayList<UploadEntry>();
        for (String path : localPaths) {
            File file = new File(path);
            if (file.isFile()) {
                entries.add(UploadEntry.create(file.getAbsolutePath(), dir + file.getName(), 0, 1, file.length(),
                        subtype, Uri.fromFile(file).toString()));
            }
        }
        if (!entries.isEmpty()) {
            core.getTransferManager().addUploads(entries, dir);
        }
        return entries.size();
    }
}
