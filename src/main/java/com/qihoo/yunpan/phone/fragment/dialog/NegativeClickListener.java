/*
 * Forwards a view click to the task's confirmListener as a positive-button click.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final FileDeleteTask owner;

    /**
     * Captured at construction, so it can differ from whatever the task's dialog field holds at
     * click time.
     */
    private final Dialog dialog;

    NegativeClickListener(FileDeleteTask task, Dialog dialog) {
        owner = task;
        this.dialog = dialog;
    }

    /**
     * Passes DialogInterface.BUTTON_POSITIVE with the dialog captured at construction.
     */
    @Override
    public void onClick(View v) {
        owner.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
