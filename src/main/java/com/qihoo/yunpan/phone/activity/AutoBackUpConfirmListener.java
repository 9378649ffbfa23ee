/*
 * Handles the confirm button for turning automatic backup off. It stops the backup, sets both
 * photo and video backup to false, stops every task in the backup manager, shows a toast and
 * closes the settings screen. Last, it dismisses and clears the shared confirm dialog if one is
 * open.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class AutoBackUpConfirmListener implements View.OnClickListener {
    final AutoBackUpSettings settings;

    AutoBackUpConfirmListener(AutoBackUpSettings settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        this.settings.stopBackup();
        this.settings.appCore.getUserData().settings.setPhotoBackup(false);
        this.settings.appCore.getUserData().settings.setVideoBackup(false);
        this.settings.appCore.backupManager().stopAll();
        ViewUtils.showToast(this.settings, R.string.backup_closed);
        this.settings.finish();
        if (this.settings.confirmDialog != null) {
            this.settings.confirmDialog.dismiss();
            this.settings.confirmDialog = null;
        }
    }
}
