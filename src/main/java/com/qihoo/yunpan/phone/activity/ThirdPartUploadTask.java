/*
 * Background loader that turns the activity's files into upload entries aimed at targetDir and
 * queues them with the transfer manager. If nothing was collected, it shows a toast instead. load
 * returns the list that was built, which may be empty.
 */
package com.qihoo.yunpan.phone.activity;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.task.AsyncLoader;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;

class ThirdPartUploadTask extends AsyncLoader {
    final ThirdPartActivity activity;
    private final String targetDir;
    private final CoreManager manager;

    ThirdPartUploadTask(ThirdPartActivity activity, String tag, String path, CoreManager manager) {
        super(tag);
        this.activity = activity;
        this.targetDir = path;
        this.manager = manager;
    }

    @Override
    public Object load() {
        return collectUploads();
    }

    public ArrayList<UploadEntry> collectUploads() {
        ArrayList<UploadEntry> uploads = new ArrayList<UploadEntry>();
        for (File file : activity.files) {
            // The cancelled flag from AsyncLoader is checked before each file, so a cancel keeps
            // only the entries built so far, and those are still queued.
            if (cancelled) {
                break;
            }
            // The remote path is targetDir plus the file's name. For example, "/Movies/" and
            // "a.mp4" give "/Movies/a.mp4", so targetDir needs its trailing separator.
            UploadEntry entry = UploadEntry
                    .create(file.getAbsolutePath(), targetDir
                            + FileUtils.getFileName(file.getAbsolutePath()), 0, 1,
                            file.length(), 0, Uri.fromFile(file).toString());
            uploads.add(entry);
        }
        if (uploads.size() > 0) {
            manager.getTransferManager().addUploads(uploads, targetDir);
        } else {
            ViewUtils.showToast(activity, R.string.upload_file_empty);
        }
        return uploads;
    }
}
