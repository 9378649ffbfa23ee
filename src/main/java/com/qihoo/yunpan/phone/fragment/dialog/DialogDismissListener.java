/*
 * Click listener that only dismisses the dialog given at construction; RenameOperation attaches it
 * to the rename dialog's Cancel button.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final RenameOperation owner;
    private final Dialog dialog;

    DialogDismissListener(RenameOperation owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
