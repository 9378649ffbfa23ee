/*
 * Dialog button listener that dismisses the dialog and cancels the task of the DownloadOperation
 * it was created for.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class SharePanelCancelListener implements DialogInterface.OnClickListener {
    final DownloadOperation owner;

    SharePanelCancelListener(DownloadOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.task.cancel();

    }
}
