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

/**
 * Builds upload entries for the given videos and starts the upload.
 */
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
        ArrayList<UploadEntry> arraylist = new ArrayList<>();
        for (FileInfo info : (ArrayList<FileInfo>) files) {
            File file = new File(info.filePath);
            // Files no longer on disk are skipped.
            if (!file.exists())
                continue;
            // Target is basePath + parent folder name + separator + file name. Example: basePath
            // "/Videos/", file in "DCIM" named "a.mp4" gives "/Videos/DCIM/a.mp4".
            String s = FileUtils.getFileName(file.getParent()).trim();
            String s1 = basePath;
            // Keep the parent folder name under the target path
            if (s.length() > 0) {
                s1 = (new StringBuilder(String.valueOf(s1))).append(s).toString();
                s1 = (new StringBuilder(String.valueOf(s1))).append(File.separator).toString();
            }
            s1 = (new StringBuilder(String.valueOf(s1))).append(FileUtils.getFileName(file.getAbsolutePath())).toString();
            arraylist.add(UploadEntry.create(file.getAbsolutePath(), s1, 0, 1, file.length(), 0, Uri.fromFile(file).toString()));
        }
        // Nothing to upload shows a toast instead; the list is returned either way.
        if (arraylist.size() > 0) {
            fragment.coreManager.getUploadManager().addUploads(arraylist, basePath);
        } else {
            ViewUtils.showToast(fragment.getActivity(), R.string.upload_file_empty);
        }
        return arraylist;
    }
}
