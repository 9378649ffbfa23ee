/*
 * Dismisses the transfer screen's static option dialog and nulls it, so a repeat click, or any
 * listener that checks for null, finds nothing to close.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferDialogCancelListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferDialogCancelListener(TransferActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (TransferActivity.optionDialog != null) {
            TransferActivity.optionDialog.dismiss();
            TransferActivity.optionDialog = null;
        }
    }
}
