/*
 * Dismisses the static dialog, removes its window background drawable and nulls the field.
 * getWindow is read before the field is set to null, so these three lines must keep this order.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedCloseListener implements View.OnClickListener {
    final TransferFailedActivity activity;

    TransferFailedCloseListener(TransferFailedActivity activity) {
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
