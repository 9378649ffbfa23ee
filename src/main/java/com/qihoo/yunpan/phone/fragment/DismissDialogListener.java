/*
 * Dismisses the dialog whatever button was pressed, so each button of a dialog using it simply
 * closes that dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final LocalVideoListFragment fragment;

    DismissDialogListener(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
