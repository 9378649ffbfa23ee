/*
 * Handles the retry button of a download error dialog. It starts the download flow again and
 * closes the error dialog.
 */
package com.qihoo.yunpan.core.update;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.TransferItem;

class RetryClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final TransferItem info;
    final DownloadTask downloadTask;

    RetryClickListener(DownloadTask downloadTask, TransferItem info, Dialog dialog) {
        this.downloadTask = downloadTask;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Goes through downloadApk, which recreates the update folder if needed and asks for
        // confirmation again before starting a new task.
        downloadTask.updateUtil.downloadApk(info);
        dialog.dismiss();
    }
}
