/*
 * Forwards a click on the delete dialog's OK view to the task's confirmListener, passing the
 * task's dialog and R.id.btnOK as which.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpanplayer.R;

class ConfirmClickListener implements View.OnClickListener {
    final DeleteTask task;

    ConfirmClickListener(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.task.confirmListener.onClick(this.task.dialog, R.id.btnOK);
    }
}
