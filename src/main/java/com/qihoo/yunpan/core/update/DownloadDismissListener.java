/*
 * Lets the user hide the download progress dialog without stopping the download, which keeps
 * reporting in the notification.
 */
package com.qihoo.yunpan.core.update;

import android.view.View;

class DownloadDismissListener implements View.OnClickListener {
    final DownloadTask downloadTask;

    DownloadDismissListener(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onClick(View view) {
        // Only closes the dialog; the task keeps running.
        downloadTask.progressDialog.dismiss();
    }
}
