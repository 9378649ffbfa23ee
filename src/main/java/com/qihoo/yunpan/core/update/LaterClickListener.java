/*
 * Handles the "later" button on the update offer by closing the dialog.
 */
package com.qihoo.yunpan.core.update;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
    final UpdateManager updateUtil;

    LaterClickListener(UpdateManager updateUtil) {
        this.updateUtil = updateUtil;
    }

    @Override
    public void onClick(View view) {
        // The offer was already recorded by showUpdateDialog, so the automatic prompt for this
        // version waits a day.
        updateUtil.updateDialog.dismiss();
    }
}
