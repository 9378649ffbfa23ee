/*
 * Retries failed uploads and downloads and leaves the screen whether or not a dialog is open; only
 * after that is the static dialog, if present, dismissed and nulled.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedRetryListener implements View.OnClickListener {
    final TransferFailedActivity activity;

    TransferFailedRetryListener(TransferFailedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.appCore.uploadTasks().retryFailed();
        this.activity.appCore.downloadTasks().retryFailed();
        this.activity.onBackPressed();
        if (TransferFailedActivity.dialog != null) {
            TransferFailedActivity.dialog.dismiss();
            TransferFailedActivity.dialog = null;
        }
    }
}
