/*
 * Closes the failed-transfer screen's static dialog and sets it to null, leaving every failed task
 * in place; a click with no dialog is ignored.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedCancelListener implements View.OnClickListener {
    final TransferFailedActivity activity;

    TransferFailedCancelListener(TransferFailedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (TransferFailedActivity.dialog != null) {
            TransferFailedActivity.dialog.dismiss();
            TransferFailedActivity.dialog = null;
        }
    }
}
