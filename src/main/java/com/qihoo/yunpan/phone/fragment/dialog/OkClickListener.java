package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpanplayer.R;

/**
 * Forwards the click to dismissListener with the btnOK id and the task's current dialog.
 */
class OkClickListener implements View.OnClickListener {
    final DeleteTask2 owner;

    OkClickListener(DeleteTask2 deleteTask2) {
        owner = deleteTask2;
    }

    @Override
    public void onClick(View v) {
        owner.dismissListener.onClick(owner.dialog, R.id.btnOK);
    }
}
