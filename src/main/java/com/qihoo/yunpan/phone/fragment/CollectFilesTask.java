/*
 * Runs in the background through AsyncLoader's load, turning the upload fragment's selected files
 * into UploadEntry objects and queueing them. Each selected directory is expanded through the
 * fragment's collectFiles. Each file inside gets a remote path built from targetDir, the
 * directory's name and its path relative to that directory; plain files go straight under
 * targetDir. Cancellation is checked before each selected file, and whatever was collected by then
 * is still queued.
 */
package com.qihoo.yunpan.phone.fragment;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.task.AsyncLoader;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;

class CollectFilesTask extends AsyncLoader {
    final UploadFileFragment fragment;
    private final String targetDir;

    CollectFilesTask(UploadFileFragment uploadFileFragment, String tag, String targetDir) {
        super(tag);
        this.fragment = uploadFileFragment;
        this.targetDir = targetDir;
    }

    @Override
    public Object load() {
        return collectFiles();
    }

    public ArrayList<UploadEntry> collectFiles() {
        ArrayList<UploadEntry> entries = new ArrayList<>();
        for (File file : this.fragment.fileAdapter.getSelectedFiles()) {
            if (cancelled) {
                break;
            } else if (file.isDirectory()) {
                ArrayList<File> files = new ArrayList<File>();
                // Collects the directory's contents into files; an empty result adds nothing
                // for this directory.
                this.fragment.collectFiles(file.getAbsolutePath(), files);
                if (!files.isEmpty()) {
                    int length = files.size();
                    for (int i = 0; i < length; i++) {
                        String relativePath = FileUtils.getRelativePath(files.get(i), file);
                        String remotePath = FileUtils.joinPath(targetDir, file.getName(), relativePath);
                        entries.add(UploadEntry.fromPath(files.get(i).getAbsolutePath(), remotePath));
                    }
                }
            } else {
                // Plain files carry their local size from file.length() and a file URI built with
                // Uri.fromFile.
                entries.add(UploadEntry.create(file.getAbsolutePath(), this.targetDir + FileUtils.getFileName(file.getAbsolutePath()), 0, 1, file.length(), 0, Uri.fromFile(file).toString()));
            }
        }
        // An empty result shows a toast instead of queueing; this also covers a selection made
        // only of empty directories.
        if (entries.size() > 0) {
            this.fragment.coreManager.getUploadManager().addUploads(entries, this.targetDir);
        } else {
            ViewUtils.showToast(this.fragment.getActivity(), R.string.upload_file_empty);
        }
        return entries;
    }
}
