/*
 * Dialog button handler for the send-email screen that only dismisses the dialog, whichever button
 * was pressed.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class EmailDismissListener implements DialogInterface.OnClickListener {
    final SendEmailActivity activity;

    EmailDismissListener(SendEmailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
