package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpanplayer.R;

class ConfirmClickListener2 implements View.OnClickListener {
    final DeleteTask2 owner;

    ConfirmClickListener2(DeleteTask2 task) {
        owner = task;
    }

    /**
     * Same as OkClickListener: routes to dismissListener with btnOK and the task's dialog, which
     * may be null.
     */
    @Override
    public void onClick(View view) {
        owner.dismissListener.onClick(owner.dialog, R.id.btnOK);
    }
}
