/*
 * Holds the update package's URL and target file until onConfirm is called, and then starts the
 * download.
 */
package com.qihoo.yunpan.core.update;

import com.qihoo.yunpan.core.beans.TransferItem;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

import java.io.File;

class DownloadConfirmCallback implements ConfirmCallback {
    private final File apkFile;
    private final TransferItem info;
    final UpdateManager updateUtil;

    DownloadConfirmCallback(UpdateManager updateUtil, TransferItem info, File apkFile) {
        this.updateUtil = updateUtil;
        this.info = info;
        this.apkFile = apkFile;
    }

    @Override
    public void onConfirm() {
        // Stored in the static field so UpdateManager.isDownloading can see the task; each
        // confirmation creates a fresh task, so byte counters start at zero.
        UpdateManager.downloadTask = new DownloadTask(updateUtil, updateUtil.context, info);
        // Argument order must match download(), which reads index 0 as the URL and index 1 as the
        // file path.
        UpdateManager.downloadTask.start(new String[]{info.downloadUrl, apkFile.getAbsolutePath()});
    }

    @Override
    public void onCancel() {
    }
}
