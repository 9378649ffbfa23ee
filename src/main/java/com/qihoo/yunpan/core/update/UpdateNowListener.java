/*
 * Handles the button that starts an update: it begins the download flow and closes the update
 * offer dialog.
 */
package com.qihoo.yunpan.core.update;

import android.view.View;

import com.qihoo.yunpan.core.beans.TransferItem;

class UpdateNowListener implements View.OnClickListener {
    private final TransferItem info;
    final UpdateManager updateUtil;

    UpdateNowListener(UpdateManager updateUtil, TransferItem info) {
        this.updateUtil = updateUtil;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Starts with the folder check and confirmation in downloadApk; the dialog is closed after
        // that call returns.
        updateUtil.downloadApk(info);
        updateUtil.updateDialog.dismiss();
    }
}
