/*
 * On confirm, unpauses the progress view, shows the zero-duration remaining-time text and runs
 * action 157286427 on the activity. When the action returns, it replaces that text with the
 * remaining_time_cal string, so only the second text stays on screen.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;
import com.qihoo.yunpanplayer.R;

class TransferResumeCallback implements ConfirmCallback {
    final TransferActivity activity;

    TransferResumeCallback(TransferActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
    }

    public void onConfirm() {
        this.activity.progressView.setPaused(false);
        this.activity.progressView.setRemaingTime(this.activity.getResources().getString(R.string.per_finish_time, ViewUtils.formatTime(0, this.activity)));
        this.activity.actionPerformed(157286427);
        this.activity.progressView.setRemaingTime(this.activity.getResources().getString(R.string.per_finish_time, this.activity.getString(R.string.remaining_time_cal)));
    }
}
