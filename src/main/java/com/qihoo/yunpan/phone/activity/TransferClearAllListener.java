/*
 * On the dialog's button, pauses every upload task and every download task through the activity's
 * static appCore, then dismisses the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class TransferClearAllListener implements DialogInterface.OnClickListener {
    final TransferActivity activity;

    TransferClearAllListener(TransferActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TransferActivity.appCore.uploadTasks().pauseAll();
        TransferActivity.appCore.downloadTasks().pauseAll();
        dialogInterface.dismiss();
    }
}
