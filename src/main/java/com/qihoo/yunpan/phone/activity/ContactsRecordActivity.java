/*
 * Loads the contacts backup records on a worker thread and turns each BackupItem into a
 * ContactSyncRequest, dropping any the parser returns null for. It then shows either the list or
 * the empty view. Taps on a row or its delete button go through recordClickListener to a confirm
 * dialog, then to deleteRecord or restore. Each of those runs on its own thread behind a modal
 * dialog held in busyDialog. Results are posted back to the UI thread, where the adapter, views
 * and toasts are updated.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.backup.contacts.model.BackupItem;
import com.qihoo.yunpan.backup.contacts.model.BackupListResult;
import com.qihoo.yunpan.backup.contacts.model.ContactResult;
import com.qihoo.yunpan.backup.contacts.model.ContactSyncRequest;
import com.qihoo.yunpan.contacts.ContactBackupApi;
import com.qihoo.yunpan.contacts.ContactSyncManager;
import com.qihoo.yunpan.contacts.ResponseParser;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The contacts backups kept in the cloud, newest first. Tapping a record restores the phone's
 * contacts from it; its delete button removes it from the cloud.
 */
public class ContactsRecordActivity extends ActivityBase {
    private ListView listView;
    private View progressView;
    private View emptyView;
    private ContactsRecordAdapter adapter;
    /**
     * The dialog shown during a delete or restore. It is null when none is showing, and restore's
     * progress updates check for that.
     */
    private ProgressDialog busyDialog;

    /**
     * Shared by the rows and their delete buttons. Each clicked view's tag must be a
     * ContactsRecordHolder. The view id picks the action: leftDelete deletes, and any other id
     * restores.
     */
    View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ContactSyncRequest record = ((ContactsRecordHolder) v.getTag()).item;
            boolean delete = v.getId() == R.id.leftDelete;
            new AlertDialog.Builder(ContactsRecordActivity.this)
                    .setMessage(delete ? R.string.contacts_delete_confirm : R.string.contacts_restore_confirm)
                    .setPositiveButton(android.R.string.ok, delete ? new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteRecord(record);
                        }
                    } : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restore(record);
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactsRecordActivity.class));
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_record);
        listView = (ListView) findViewById(R.id.list);
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty_view);
        // The adapter is handed recordClickListener, so the row and delete views it creates use
        // this listener.
        adapter = new ContactsRecordAdapter(this, this, recordClickListener);
        listView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        loadRecords();
    }

    /**
     * Exactly one of the list, progress and empty views is visible at a time.
     */
    private void showState(RecordListState state) {
        listView.setVisibility(state == RecordListState.List ? View.VISIBLE : View.GONE);
        progressView.setVisibility(state == RecordListState.Progress ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == RecordListState.Empty ? View.VISIBLE : View.GONE);
    }

    private void loadRecords() {
        showState(RecordListState.Progress);
        new Thread() {
            @Override
            public void run() {
                // A network call, so it runs off the UI thread. A null result or null item list
                // leaves records empty, which then shows the empty state.
                BackupListResult result = new ContactBackupApi().fetchBackupList();
                final ArrayList<ContactSyncRequest> records = new ArrayList<ContactSyncRequest>();
                if (result != null && result.items != null) {
                    ResponseParser parser = new ResponseParser();
                    for (BackupItem item : result.items) {
                        ContactSyncRequest record = parser.parseRecord(item);
                        if (record != null) {
                            records.add(record);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and views are updated only on the UI thread, after the whole
                        // list is built.
                        adapter.setItems(records);
                        showState(records.isEmpty() ? RecordListState.Empty : RecordListState.List);
                    }
                });
            }
        }.start();
    }

    private void deleteRecord(final ContactSyncRequest record) {
        showBusy(true);
        new Thread() {
            @Override
            public void run() {
                // The same request object carries the delete command by having its code set to
                // "delete". Afterwards code is set to the record's itemId, so later uses of this
                // record do not carry the delete marker.
                record.code = "delete";
                final ContactResult result = new ContactBackupApi().requestContactSync(record);
                record.code = record.itemId;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBusy(false);
                        // Only code "0" removes the row. When the last row is removed, the empty
                        // view replaces the list.
                        if (result != null && "0".equals(result.code)) {
                            adapter.removeItem(record);
                            if (adapter.getCount() == 0) {
                                showState(RecordListState.Empty);
                            }
                            ViewUtils.showToast(ContactsRecordActivity.this, R.string.contacts_delete_done);
                        } else {
                            ViewUtils.showToast(ContactsRecordActivity.this, R.string.contacts_delete_failed);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Restores the phone's contacts from one record. The busy dialog's message doubles as the
     * progress display.
     */
    private void restore(final ContactSyncRequest record) {
        showBusy(true);
        final AppContext appContext = CoreManager.getInstance().getSession();
        final Observer observer = new Observer() {
            @Override
            public void update(Observable observable, final Object arg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int[] progress = (int[]) arg;
                        // Skips the update when showBusy(false) has already cleared the dialog.
                        if (busyDialog != null) {
                            busyDialog.setMessage(getString(R.string.contacts_progress, progress[0], progress[1]));
                        }
                    }
                });
            }
        };
        new Thread() {
            @Override
            public void run() {
                // Blocks this worker thread until the restore returns.
                final ContactResult result = new ContactSyncManager().recoverContactsByRequest(
                        ContactsRecordActivity.this, appContext, record, observer);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBusy(false);
                        // Code "0" shows contacts_restore_done; a null result or any other code
                        // shows contacts_restore_failed.
                        ViewUtils.showToast(ContactsRecordActivity.this, result != null && "0".equals(result.code)
                                ? R.string.contacts_restore_done : R.string.contacts_restore_failed);
                    }
                });
            }
        }.start();
    }

    /**
     * The dialog is indeterminate and cannot be cancelled, so the user waits for the result. Each
     * operation calls this with true before starting and with false in its result runnable.
     */
    private void showBusy(boolean show) {
        if (show) {
            busyDialog = ProgressDialog.show(this, null, getString(R.string.waitting_operation), true, false);
        } else if (busyDialog != null) {
            ViewUtils.dismissDialog(busyDialog);
            busyDialog = null;
        }
    }
}
