/*
 * Runs on the UI side to close the registration screen's progress dialog and clear the activity's
 * reference to it.
 */
package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.ui.util.DialogUtils;

class DismissDialogRunnable implements Runnable {
    final RegAndLoginActivity activity;

    DismissDialogRunnable(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
        // Clearing the field lets later code on the activity see that no dialog is open.
        this.activity.progressDialog = null;
    }
}
