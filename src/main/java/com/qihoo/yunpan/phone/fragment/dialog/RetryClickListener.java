/*
 * Retry handler for the download progress: schedules the operation's delayed task, then dismisses
 * the dialog that was clicked.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final OpenFileOperation owner;

    RetryClickListener(OpenFileOperation operation) {
        owner = operation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.scheduleRefresh();
        dialog.dismiss();
    }
}
