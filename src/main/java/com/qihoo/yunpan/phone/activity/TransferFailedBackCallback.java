/*
 * On confirm, retries failed uploads, then failed downloads, and then leaves the screen through
 * onBackPressed; cancelling does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class TransferFailedBackCallback implements ConfirmCallback {
    final TransferFailedActivity activity;

    TransferFailedBackCallback(TransferFailedActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
    }

    public void onConfirm() {
        this.activity.appCore.uploadTasks().retryFailed();
        this.activity.appCore.downloadTasks().retryFailed();
        this.activity.onBackPressed();
    }
}
