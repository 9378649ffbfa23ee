/*
 * Cancel handler that DeleteTask hands to showProgress; it closes the dialog and marks the task's
 * CancelToken cancelled, which DeleteResultHandler checks before acting.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
    final DeleteTask task;

    DeleteDialogCancelListener(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.state.cancel();
    }
}
