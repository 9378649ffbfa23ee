/*
 * Closes an error dialog without retrying the download.
 */
package com.qihoo.yunpan.core.update;

import android.app.Dialog;
import android.view.View;

class ErrorCloseListener implements View.OnClickListener {
    private final Dialog dialog;
    final DownloadTask downloadTask;

    ErrorCloseListener(DownloadTask downloadTask, Dialog dialog) {
        this.downloadTask = downloadTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only this dialog is closed; the failed task's state is left as it is.
        dialog.dismiss();
    }
}
