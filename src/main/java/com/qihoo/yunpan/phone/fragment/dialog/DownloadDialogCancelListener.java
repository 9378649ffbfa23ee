/*
 * Closes the dialog it is attached to and marks the DownloadTask's CancelToken cancelled; the task
 * holds it as cancelListener.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class DownloadDialogCancelListener implements DialogInterface.OnClickListener {
    final DownloadTask task;

    DownloadDialogCancelListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.state.cancel();
    }
}
