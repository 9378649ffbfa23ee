/*
 * Lists the failed tasks of both queues and offers retry all, delete all, and deletion of one task
 * by tapping its row. load rebuilds failedTasks from the upload queue and then the download queue,
 * and shows the empty text when none failed. load runs at creation, on pull to refresh, and
 * whenever a confirmation dialog is dismissed, so the rows follow whatever the dialog's listener
 * changed. showDialog builds each confirmation and keeps it in the static dialog field, where the
 * listener classes can reach it and onDestroy dismisses it.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.OnRefreshListener;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Failed uploads and downloads: retry all, delete all, or delete one (tap a row). Pull to refresh
 * reads the queues again.
 */
public class TransferFailedActivity extends ActivityBase
        implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, DialogInterface.OnDismissListener {
    /**
     * The current confirmation; showDialog replaces it, and onDestroy dismisses and clears it.
     */
    static Dialog dialog;

    CoreManager appCore;
    PullToRefreshListView refreshListView;
    /**
     * Filled only by load; it is cleared and refilled in place, so the adapter always reads the
     * same instance.
     */
    private final ArrayList<TransferItem> failedTasks = new ArrayList<TransferItem>();
    private FailedAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TransferFailedActivity.class));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.transfer_failed);
        this.appCore = CoreManager.getInstance();
        ((TextView) findViewById(R.id.title)).setText(R.string.transfer_failed_title);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.retry_fail_btn).setOnClickListener(this);
        findViewById(R.id.del_all_fail_btn).setOnClickListener(this);
        this.refreshListView = (PullToRefreshListView) findViewById(R.id.fileRefreshView);
        this.refreshListView.setOnRefreshListener(this);
        ListView listView = this.refreshListView.getRefreshableView();
        this.adapter = new FailedAdapter();
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        load();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void load() {
        this.failedTasks.clear();
        // Copied so that adding the downloads leaves the upload queue's own list untouched; upload
        // rows come first.
        ArrayList<AlbumItem> tasks = new ArrayList<AlbumItem>(this.appCore.uploadTasks().getTasks());
        tasks.addAll(this.appCore.downloadTasks().getTasks());
        for (AlbumItem task : tasks) {
            TransferItem item = new TransferItem(task);
            if (item.isFailed())
                this.failedTasks.add(item);
        }
        this.adapter.notifyDataSetChanged();
        // The empty text shows exactly when no task of either queue has failed.
        findViewById(R.id.empty_text).setVisibility(this.failedTasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull to refresh.
     */
    public void onRefresh() {
        load();
        // The refresher is posted, so it runs on the view's queue after this call returns, once
        // the reloaded list is in place.
        this.refreshListView.post(new TransferFailedRefresher(this));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.retry_fail_btn) {
            // On Wi-Fi a plain confirmation is shown; otherwise the mobile-data dialog asks first.
            if (CoreManager.isWifiConnected())
                showDialog(R.string.transfer_retry_all_prompt, new TransferFailedRetryListener(this),
                        new TransferFailedDismissListener(this));
            else
                new MobileDataConfirmDialog(this, this.appCore, R.string.retry, R.string.transfer_mobile_prompt,
                        new TransferFailedBackCallback(this));
        } else if (view.getId() == R.id.del_all_fail_btn) {
            showDialog(R.string.transfer_delete_all_prompt, new TransferFailedClearListener(this),
                    new TransferFailedCloseListener(this));
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the parent instead of indexing failedTasks, so the position maps through
        // the list view's own adapter; a null item ends the tap.
        TransferItem item = (TransferItem) parent.getItemAtPosition(position);
        if (item == null)
            return;
        // 2 tells the listener the task is an upload.
        showDialog(R.string.transfer_delete_task_prompt,
                new TransferFailedItemListener(this, item.isUpload() ? 2 : 1, item.task.taskId),
                new TransferFailedCancelListener(this));
    }

    private void showDialog(int messageRes, View.OnClickListener ok, View.OnClickListener cancel) {
        TextView message = new TextView(this);
        message.setText(messageRes);
        // The confirm action is bound to btn_1 and the cancel action to btn_2 of the dialog that
        // DialogHelper builds.
        dialog = DialogHelper.createDialog(this, message, getString(R.string.confirm_title));
        dialog.findViewById(R.id.btn_1).setOnClickListener(ok);
        dialog.findViewById(R.id.btn_2).setOnClickListener(cancel);
        // Every dismissal, whichever button or back press caused it, leads to a reload through
        // onDismiss.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * A dialog closed: a task may be gone, so the list is read again.
     */
    public void onDismiss(DialogInterface d) {
        // Skipped while finishing, since onDestroy's dismiss would otherwise reload a closing
        // screen.
        if (!isFinishing())
            load();
    }

    private class FailedAdapter extends BaseAdapter {
        public int getCount() {
            return TransferFailedActivity.this.failedTasks.size();
        }

        public Object getItem(int position) {
            return TransferFailedActivity.this.failedTasks.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever load reorders or drops rows.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only a null one inflates the layout.
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trans_fail_item, parent, false);
            TransferItem item = TransferFailedActivity.this.failedTasks.get(position);
            ((TextView) convertView.findViewById(R.id.job_name)).setText(item.task.name);
            ((TextView) convertView.findViewById(R.id.job_fail_reason))
                    .setText(item.isUpload() ? R.string.transfer_upload_failed : R.string.transfer_download_failed);
            return convertView;
        }
    }
}
