package com.qihoo.yunpan.phone.fragment;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.task.AsyncLoader;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Background task that turns the adapter's selected files into upload entries and queues them all
 * under targetDir.
 */
class CollectFilesTask extends AsyncLoader {
    final UploadFileFragment fragment;
    private final String targetDir;

    CollectFilesTask(UploadFileFragment uploadFileFragment, String str, String str2) {
        super(str);
        this.fragment = uploadFileFragment;
        this.targetDir = str2;
    }

    @Override
    public Object load() {
        return collectFiles();
    }

    public ArrayList<UploadEntry> collectFiles() {
        ArrayList<UploadEntry> localFiles = new ArrayList<>();
        for (File localFile : this.fragment.fileAdapter.getSelectedFiles()) {
            // Cancellation is checked only between selected items, so a directory already being
            // expanded is finished first.
            if (cancelled) {
                break;
            } else if (localFile.isDirectory()) {
                ArrayList arrayList = new ArrayList();
                // Collects the directory's contents into arrayList; an empty result adds nothing
                // for this directory.
                this.fragment.collectFiles(localFile.getAbsolutePath(), arrayList);
                if (!arrayList.isEmpty()) {
                    int length = arrayList.size();
                    for (int i = 0; i < length; i++) {
                        String relativePath = FileUtils.getRelativePath((File) arrayList.get(i), localFile);
                        // The directory's own name stays under targetDir, so its tree is recreated
                        // remotely rather than flattened.
                        String remotePath = FileUtils.joinPath(targetDir, localFile.getName(), relativePath);
                        localFiles.add(UploadEntry.fromPath(((File) arrayList.get(i)).getAbsolutePath(), remotePath));
                    }
                }
            } else {
                // targetDir and the file name are joined by plain concatenation with no separator
                // added: "/up/" + "a.txt" gives "/up/a.txt".
                localFiles.add(UploadEntry.create(localFile.getAbsolutePath(), new StringBuilder(String.valueOf(this.targetDir)).append(FileUtils.getFileName(localFile.getAbsolutePath())).toString(), 0, 1, localFile.length(), 0, Uri.fromFile(localFile).toString()));
            }
        }
        // If nothing was collected (empty directories, or cancelled before the first item), a
        // toast is shown instead of queuing.
        if (localFiles.size() > 0) {
            this.fragment.coreManager.getUploadManager().addUploads(localFiles, this.targetDir);
        } else {
            ViewUtils.showToast(this.fragment.getActivity(), R.string.upload_file_empty);
        }
        return localFiles;
    }
}
