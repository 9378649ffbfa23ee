/*
 * Dialog button handler that closes the dialog and, if the settings screen holds a cancel token,
 * cancels it.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ConfirmClearListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.cancelToken != null) {
            activity.cancelToken.cancel();
        }
    }
}
