/*
 * On confirm, marks the transfer screen as running: it clears the paused flag, sets run state 1,
 * unpauses the progress view and shows the remaining-time text for a zero duration. Then it starts
 * every upload and download task. Cancel does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;
import com.qihoo.yunpanplayer.R;

class TransferFinishedCallback implements ConfirmCallback {
    final TransferActivity activity;

    TransferFinishedCallback(TransferActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
    }

    public void onConfirm() {
        this.activity.paused = false;
        this.activity.setRunState(1);
        this.activity.progressView.setPaused(false);
        this.activity.progressView.setRemaingTime(this.activity.getResources().getString(R.string.per_finish_time, ViewUtils.formatTime(0, this.activity)));
        TransferActivity.appCore.uploadTasks().startAll();
        TransferActivity.appCore.downloadTasks().startAll();
    }
}
