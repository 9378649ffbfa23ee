/*
 * Closes the settings screen's confirm dialog without changing any setting and nulls the field, so
 * a second click finds no dialog and does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class AutoBackUpDismissListener implements View.OnClickListener {
    final AutoBackUpSettings settings;

    AutoBackUpDismissListener(AutoBackUpSettings settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        if (this.settings.confirmDialog != null) {
            this.settings.confirmDialog.dismiss();
            this.settings.confirmDialog = null;
        }
    }
}
