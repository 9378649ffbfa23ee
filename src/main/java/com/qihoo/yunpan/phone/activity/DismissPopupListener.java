/*
 * Click handler that dismisses the popup held in TransferActivity's static field and nulls it, so
 * a second click does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final TransferActivity activity;

    DismissPopupListener(TransferActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (TransferActivity.popupWindow != null) {
            TransferActivity.popupWindow.dismiss();
            TransferActivity.popupWindow = null;
        }
    }
}
