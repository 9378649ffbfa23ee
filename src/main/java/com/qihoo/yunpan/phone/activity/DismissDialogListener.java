/*
 * Click handler that dismisses the settings screen's current dialog and clears the reference, so
 * later checks see no dialog open.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    DismissDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
