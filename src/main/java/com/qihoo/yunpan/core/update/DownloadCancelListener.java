/*
 * Wires the download progress dialog's cancel button to the running task. It stops the background
 * download, then closes the dialog if it was created.
 */
package com.qihoo.yunpan.core.update;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
    final DownloadTask downloadTask;

    DownloadCancelListener(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onClick(View view) {
        // Cancelling makes isCancelled() true, which ends the read loop in DownloadTask.download;
        // cleanup then runs through handleCancel.
        downloadTask.cancel(true);
        if (downloadTask.progressDialog != null)
            downloadTask.progressDialog.dismiss();
    }
}
