/*
 * Loader task that turns the chosen local FileInfo list into UploadEntry records and hands them to
 * the upload manager. load() only runs collectFiles. That method skips files no longer on disk,
 * builds each remote target from basePath, the parent folder name and the file name, and then
 * either queues the batch or shows an empty-upload toast.
 */
package com.qihoo.yunpan.phone.fragment;

import android.net.Uri;

import com.qihoo.vplayer.FileInfo;
import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.task.AsyncLoader;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;

class FileCollectTask extends AsyncLoader {

    final LocalVideoListFragment fragment;
    private final ArrayList files;
    private final String basePath;

    FileCollectTask(LocalVideoListFragment fragment, String tag, ArrayList files, String basePath) {
        super(tag);
        this.fragment = fragment;
        this.files = files;
        this.basePath = basePath;
    }

    @Override
    public Object load() {
        return collectFiles();
    }

    public ArrayList<UploadEntry> collectFiles() {
        ArrayList<UploadEntry> entries = new ArrayList<>();
        for (FileInfo info : (ArrayList<FileInfo>) files) {
            File file = new File(info.filePath);
            if (!file.exists())
                continue;
            String folder = FileUtils.getFileName(file.getParent()).trim();
            // basePath is joined with no separator added, so it must end with one. For example,
            // "/video/" with a parent named DCIM and file a.mp4 gives "/video/DCIM/a.mp4".
            String target = basePath;
            // Keep the parent folder name under the target path
            if (folder.length() > 0) {
                target += folder;
                target += File.separator;
            }
            target += FileUtils.getFileName(file.getAbsolutePath());
            entries.add(UploadEntry.create(file.getAbsolutePath(), target, 0, 1, file.length(), 0, Uri.fromFile(file).toString()));
        }
        // The entries are returned in both branches. An empty result means nothing was queued and
        // the user saw the empty toast.
        if (entries.size() > 0) {
            fragment.coreManager.getUploadManager().addUploads(entries, basePath);
        } else {
            ViewUtils.showToast(fragment.getActivity(), R.string.upload_file_empty);
        }
        return entries;
    }
}
