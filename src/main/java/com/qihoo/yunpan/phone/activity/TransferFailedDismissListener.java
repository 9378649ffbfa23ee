/*
 * Does the same as the close listener: dismisses the static dialog, drops its window background
 * and nulls the field, with no change to any task.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedDismissListener implements View.OnClickListener {
    final TransferFailedActivity activity;

    TransferFailedDismissListener(TransferFailedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (TransferFailedActivity.dialog != null) {
            TransferFailedActivity.dialog.dismiss();
            TransferFailedActivity.dialog.getWindow().setBackgroundDrawable(null);
            TransferFailedActivity.dialog = null;
        }
    }
}
