package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final DeleteTask2 owner;

    private final Dialog dialog;

    NegativeClickListener(DeleteTask2 task, Dialog dialog) {
        owner = task;
        this.dialog = dialog;
    }

    /**
     * Passes -1, the value of DialogInterface.BUTTON_POSITIVE, with the dialog captured at
     * construction.
     */
    @Override
    public void onClick(View v) {
        owner.dismissListener.onClick(dialog, -1);
    }
}
