/*
 * onResume reads the backup flag from the user settings and shows only the open or the close
 * button to match. The open handler writes the flag and starts the backup through AutoBackupHelper
 * with the saved backup type, then calls onResume again to refresh. Closing goes through a confirm
 * dialog whose two button listeners are given this activity. confirmDialog and stopBackup are
 * package-visible.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.phone.helper.AutoBackupHelper;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

/**
 * Automatic photo backup settings: on/off state, turning it on, choosing the albums, and turning it
 * off (confirmed).
 */
public class AutoBackUpSettings extends ActivityBase implements View.OnClickListener {
    CoreManager appCore;
    Dialog confirmDialog;
    private TextView statusText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AutoBackUpSettings.class));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.auto_backup);
        this.appCore = CoreManager.getInstance();
        ((TextView) findViewById(R.id.title)).setText(R.string.autobackup_title);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        this.statusText = (TextView) findViewById(R.id.auto_condition);
        findViewById(R.id.auto_backup_open).setOnClickListener(this);
        findViewById(R.id.choose_album).setOnClickListener(this);
        findViewById(R.id.auto_backup_close).setOnClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        // Read on every resume, so the status is current each time the screen comes to the front.
        boolean on = this.appCore.getUserData().settings.isAutoBackupEnabled();
        this.statusText.setText(on ? R.string.autobackup_on : R.string.autobackup_off);
        // Exactly one of the two buttons is visible: open while backup is off, close while it is
        // on.
        findViewById(R.id.auto_backup_open).setVisibility(on ? View.GONE : View.VISIBLE);
        findViewById(R.id.auto_backup_close).setVisibility(on ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_backup_open:
                // The flag is written before starting, so the onResume call below redraws the
                // screen as on.
                this.appCore.getUserData().settings.setPhotoBackup(true);
                AutoBackupHelper.start(this, this.appCore, true, this.appCore.getUserData().settings.getAutoBackupType());
                onResume();
                break;
            case R.id.choose_album:
                AutoBackupAlbumSelectActivity.start(this);
                break;
            case R.id.auto_backup_close:
                TextView message = new TextView(this);
                message.setText(R.string.autobackup_close_prompt);
                this.confirmDialog = DialogHelper.createDialog(this, message, getString(R.string.confirm_title));
                // btn_1 confirms and btn_2 dismisses; each listener is given this activity.
                this.confirmDialog.findViewById(R.id.btn_1).setOnClickListener(new AutoBackUpConfirmListener(this));
                this.confirmDialog.findViewById(R.id.btn_2).setOnClickListener(new AutoBackUpDismissListener(this));
                this.confirmDialog.show();
                break;
        }
    }

    /**
     * Stops the background backup service; the listener then switches the settings off.
     */
    void stopBackup() {
        // stopService names the service class, so the running service stops no matter how many
        // times it was started.
        stopService(new Intent(this, AutoBackupService.class));
    }
}
