package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

/**
 * Dismisses once, then nulls the field so later clicks do nothing.
 */
class CloseClickListener2 implements View.OnClickListener {
    final DeleteTask2 owner;

    CloseClickListener2(DeleteTask2 deleteTask2) {
        owner = deleteTask2;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }

    }
}
