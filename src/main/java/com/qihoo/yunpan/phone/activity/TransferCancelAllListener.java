/*
 * On the dialog's button, starts every upload task and every download task through the activity's
 * static appCore, then dismisses the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class TransferCancelAllListener implements DialogInterface.OnClickListener {
    final TransferActivity activity;

    TransferCancelAllListener(TransferActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TransferActivity.appCore.uploadTasks().startAll();
        TransferActivity.appCore.downloadTasks().startAll();
        dialogInterface.dismiss();
    }
}
