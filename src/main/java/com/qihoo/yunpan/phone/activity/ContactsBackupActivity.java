/*
 * Runs a contacts backup on a worker thread and shows its progress and outcome on this screen. The
 * backup button stays disabled from the start of a run until the result is handled. Progress
 * reaches the screen through an Observer whose updates are posted to the UI thread. The result
 * code picks the final text and toast. The records button opens ContactsRecordActivity, and back
 * finishes the screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.backup.contacts.model.ContactFileResult;
import com.qihoo.yunpan.contacts.ContactSyncManager;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Contacts backup: packs the phone's contacts and uploads them to the cloud, showing the progress,
 * and opens the list of backups to restore from.
 */
public class ContactsBackupActivity extends ActivityBase implements View.OnClickListener {
    private TextView progressText;
    private View backupButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactsBackupActivity.class));
        // Applies the forward screen transition after the activity is launched.
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactsbackup);
        progressText = (TextView) findViewById(R.id.progress_text);
        backupButton = findViewById(R.id.btn_backup);
        // The backup button, the records button and back share this activity's onClick, which
        // tells them apart by view id.
        backupButton.setOnClickListener(this);
        findViewById(R.id.btn_records).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.btn_records:
            ContactsRecordActivity.start(this);
            break;
        case R.id.btn_backup:
            backup();
            break;
        }
    }

    private void backup() {
        // Disabling the button first stops a second backup from starting while one is running; it
        // is re-enabled only when the result arrives.
        backupButton.setEnabled(false);
        progressText.setText(R.string.contacts_backup_doing);
        final AppContext appContext = CoreManager.getInstance().getSession();
        final Observer observer = new Observer() {
            @Override
            public void update(Observable observable, final Object arg) {
                // Views may only be changed on the UI thread, so each update is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first two entries of the int array fill the two placeholders of
                        // contacts_progress.
                        int[] progress = (int[]) arg;
                        progressText.setText(getString(R.string.contacts_progress, progress[0], progress[1]));
                    }
                });
            }
        };
        new Thread() {
            @Override
            public void run() {
                // Blocks this worker thread until the backup returns.
                final ContactFileResult result = new ContactSyncManager().backupContacts(ContactsBackupActivity.this,
                        appContext, observer);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backupButton.setEnabled(true);
                        int message;
                        // Code "0" gives contacts_backup_done and "-2" gives contacts_backup_none.
                        // A null result or any other code gives contacts_backup_failed. For
                        // example, a code of "-2" shows contacts_backup_none in both the text and
                        // the toast.
                        if (result != null && "0".equals(result.code)) {
                            message = R.string.contacts_backup_done;
                        } else if (result != null && "-2".equals(result.code)) {
                            message = R.string.contacts_backup_none;
                        } else {
                            message = R.string.contacts_backup_failed;
                        }
                        progressText.setText(message);
                        ViewUtils.showToast(ContactsBackupActivity.this, message);
                    }
                });
            }
        }.start();
    }
}
