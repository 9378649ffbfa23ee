/*
 * While the static option dialog is open, passes the captured transfer item to the activity's
 * actionPerformed with code 157286426, then closes and nulls the dialog. A click with no dialog
 * does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.TransferItem;

class TransferItemActionListener implements View.OnClickListener {
    private final TransferItem item;
    final TransferActivity activity;

    TransferItemActionListener(TransferActivity activity, TransferItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View view) {
        if (TransferActivity.optionDialog != null) {
            this.activity.actionPerformed(157286426, this.item);
            TransferActivity.optionDialog.dismiss();
            TransferActivity.optionDialog = null;
        }
    }
}
