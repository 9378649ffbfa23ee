package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpanplayer.R;

/**
 * Forwards the click to confirmListener with the btnOK id and the task's current dialog.
 */
class OkClickListener implements View.OnClickListener {
    final FileDeleteTask owner;

    OkClickListener(FileDeleteTask task) {
        owner = task;
    }

    @Override
    public void onClick(View v) {
        owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
    }
}
