package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Closes only the dialog captured at construction; the task's dialog field is left unchanged.
 */
class DialogDismissListener2 implements View.OnClickListener {
    final DeleteTask2 owner;

    private final Dialog dialog;

    DialogDismissListener2(DeleteTask2 task, Dialog dialog) {
        owner = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
