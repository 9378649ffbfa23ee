/*
 * Acts only while the static dialog exists: it removes failed uploads and downloads, dismisses the
 * dialog, drops its window background, nulls the field and leaves the screen. The field is nulled
 * before onBackPressed, so later clicks do nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedClearListener implements View.OnClickListener {
    final TransferFailedActivity activity;

    TransferFailedClearListener(TransferFailedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (TransferFailedActivity.dialog != null) {
            this.activity.appCore.uploadTasks().clearFailed();
            this.activity.appCore.downloadTasks().clearFailed();
            TransferFailedActivity.dialog.dismiss();
            TransferFailedActivity.dialog.getWindow().setBackgroundDrawable(null);
            TransferFailedActivity.dialog = null;
            this.activity.onBackPressed();
        }
    }
}
