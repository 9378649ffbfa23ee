package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

/**
 * Cancel on the progress: closes it and marks the helper, which later callbacks check through
 * isCancelled.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final DeleteTask2 owner;

    CancelClickListener(DeleteTask2 deleteTask2) {
        owner = deleteTask2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.helper.cancel();
    }
}
