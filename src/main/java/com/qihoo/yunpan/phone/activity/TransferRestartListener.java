/*
 * Resumes all transfers from a click. It clears paused, sets run state 1, unpauses the progress
 * view, shows the remaining time for zero and starts every upload and download task. Unlike
 * TransferFinishedCallback, it then also closes the static option dialog if one is open.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class TransferRestartListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferRestartListener(TransferActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.paused = false;
        this.activity.setRunState(1);
        this.activity.progressView.setPaused(false);
        this.activity.progressView.setRemaingTime(this.activity.getResources().getString(R.string.per_finish_time, ViewUtils.formatTime(0, this.activity)));
        TransferActivity.appCore.uploadTasks().startAll();
        TransferActivity.appCore.downloadTasks().startAll();
        if (TransferActivity.optionDialog != null) {
            TransferActivity.optionDialog.dismiss();
            TransferActivity.optionDialog = null;
        }
    }
}
