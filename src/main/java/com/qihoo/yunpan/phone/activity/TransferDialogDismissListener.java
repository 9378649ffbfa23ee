/*
 * Closes and clears the shared static option dialog, the same as the cancel listener does, and
 * changes no task.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferDialogDismissListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferDialogDismissListener(TransferActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (TransferActivity.optionDialog != null) {
            TransferActivity.optionDialog.dismiss();
            TransferActivity.optionDialog = null;
        }
    }
}
