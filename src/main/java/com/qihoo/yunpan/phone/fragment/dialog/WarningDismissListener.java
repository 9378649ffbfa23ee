/*
 * Dismisses the dialog captured at construction; the task's own dialog field is neither read nor
 * cleared.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.view.View;

class WarningDismissListener implements View.OnClickListener {
    final FileDeleteTask owner;

    private final Dialog dialog;

    WarningDismissListener(FileDeleteTask task, Dialog dialog) {
        owner = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
