/*
 * Button click handler that dismisses the dialog passed to its constructor and leaves the
 * activity's state unchanged.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final SelectSdcardDirActivity activity;
    private final Dialog dialog;

    DialogCancelListener(SelectSdcardDirActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
