/*
 * Shows the core manager's upload or download queue as a list with a progress strip, and lets the
 * user pause, resume, delete or clear tasks. refreshList is the central step: it rebuilds the rows
 * from the selected tab's queue, counts failed tasks apart, and passes the unfinished ones to
 * updateProgress for the run state and remaining time. Transfer-manager and message-center events
 * arrive in actionPerformed and are merged into one delayed refresh, while onResume schedules a
 * refresher 4 s ahead. The option dialog and notice popup live in static fields that the listener
 * classes share, and onDestroy releases them and unregisters both listeners.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Transfer list: tab 0 the uploads, tab 1 the downloads (failed ones counted in a row leading to
 * TransferFailedActivity). Start all, pause all, an options dialog (edit, clear completed, clear
 * all, start all) and a per-row dialog (pause or resume, delete the task).
 */
public class TransferActivity extends ActivityBase
        implements ActionListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static so the listener classes can reach it; reassigned on every onCreate.
     */
    static CoreManager appCore;
    /**
     * The dialog most recently shown by showOptionDialog; deleteTask dismisses it and onDestroy
     * drops the reference.
     */
    static Dialog optionDialog;
    /**
     * The mobile-data notice anchored under the tabs; dismissed and cleared in onDestroy.
     */
    static PopupWindow popupWindow;

    TransferListAdapter transferAdapter;
    /**
     * Rows of the current tab without failed tasks; refreshList replaces the whole list instead of
     * editing it.
     */
    ArrayList<TransferItem> transferTasks = new ArrayList<TransferItem>();
    TransferProgressView progressView;
    final Handler handler = new Handler();
    /**
     * 0 shows uploads, 1 shows downloads.
     */
    int currentTab;
    /**
     * True only when there are unfinished tasks and every one of them is paused; tapping the
     * progress strip offers a resume only in this state.
     */
    boolean paused;
    /**
     * Set by deleteTask so that onDestroy notifies the transfer manager once, instead of on every
     * deletion.
     */
    boolean listChanged;
    /**
     * Read by actionPerformed to keep refreshes at least 500 ms apart.
     */
    long lastRefreshTime;
    private ListView listView;
    private TextView emptyView;
    private TextView failedTitle;
    private final TextView[] tabs = new TextView[2];
    private final Runnable progressRefresher = new TransferProgressRefresher(this);
    private final Runnable updateRunnable = new UpdateProgressRunnable(this);
    // Bytes done by the unfinished tasks at the last refresh, for the speed estimate.
    private long lastDoneBytes = -1;
    /**
     * Wall-clock time of that byte sample; the speed is the byte difference divided by the time
     * since this moment.
     */
    private long lastDoneTime;
    /**
     * Limits showMobileNotice to one notice per activity instance.
     */
    private boolean noticeShown;

    /**
     * The tab index travels in the "tab" extra that onCreate reads; the forward transition is
     * applied right after the activity is started.
     */
    public static void start(Context context, ActionListener listener, int tab) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.transfer);
        appCore = CoreManager.getInstance();
        ((TextView) findViewById(R.id.title)).setText(R.string.title_activity_downloading_list);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_zone).setOnClickListener(this);
        this.tabs[0] = (TextView) findViewById(R.id.tab0);
        this.tabs[1] = (TextView) findViewById(R.id.tab1);
        this.tabs[0].setOnClickListener(this);
        this.tabs[1].setOnClickListener(this);
        this.progressView = (TransferProgressView) findViewById(R.id.transfer_progress);
        this.progressView.setOnClickListener(this);
        this.failedTitle = (TextView) findViewById(R.id.failed_title);
        this.failedTitle.setOnClickListener(this);
        this.emptyView = (TextView) findViewById(R.id.transfer_empty);
        findViewById(R.id.continue_trans).setOnClickListener(this);
        findViewById(R.id.pause_trans).setOnClickListener(this);
        this.listView = (ListView) findViewById(R.id.list);
        this.transferAdapter = new TransferListAdapter(this);
        this.listView.setAdapter(this.transferAdapter);
        this.listView.setOnItemClickListener(this);
        // Any value other than 1 falls back to the uploads tab, so an extra of 5 gives tab 0.
        this.currentTab = getIntent().getIntExtra("tab", 0) == 1 ? 1 : 0;
        // Paired with the removals in onDestroy; both sources deliver their events to
        // actionPerformed.
        appCore.getTransferManager().addListener(this);
        // Start and pause change only the counts, which come through the message center.
        appCore.getMessageCenter().addListener(this, new int[] { 131072016 });
    }

    protected void onResume() {
        super.onResume();
        // Selecting the tab again on each resume rereads the queues, which may have changed while
        // another screen was on top.
        selectTab(this.currentTab);
        // The first progress refresh comes 4 s after resuming; onPause removes it so it does not
        // run while the screen is hidden.
        this.handler.postDelayed(this.progressRefresher, 4000L);
        // Posted so it runs after onResume returns and the list is filled, since showMobileNotice
        // needs transferTasks and the tab0 view as its anchor.
        this.handler.post(new Runnable() {
            public void run() {
                showMobileNotice();
            }
        });
    }

    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.progressRefresher);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending refresh and the posted notice runnable, so none of them touches
        // views after destruction.
        this.handler.removeCallbacksAndMessages(null);
        appCore.getTransferManager().removeListener(this);
        appCore.getMessageCenter().removeListener(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        optionDialog = null;
        // The main screen's transfer bar follows the cleared lists.
        if (this.listChanged)
            appCore.getTransferManager().notifyChanged();
    }

    public void onBackPressed() {
        // Back first leaves edit mode; the screen closes only when edit mode was already off.
        if (!this.transferAdapter.exitEditMode())
            super.onBackPressed();
    }

    private void selectTab(int tab) {
        this.currentTab = tab;
        for (int i = 0; i < this.tabs.length; i++)
            this.tabs[i].setSelected(i == tab);
        // Switching tabs always leaves edit mode, so delete buttons never carry over to the other
        // queue.
        this.transferAdapter.exitEditMode();
        refreshList(true);
    }

    /**
     * Reads the current tab's queue again and shows its rows, the failed count, the empty view and
     * the progress strip.
     */
    void refreshList(boolean scrollToTop) {
        ArrayList<TransferItem> active = new ArrayList<TransferItem>();
        ArrayList<TransferItem> shown = new ArrayList<TransferItem>();
        int failed = 0;
        // Each task is wrapped anew on every call, so the rows show the state the queue has at
        // this moment.
        for (AlbumItem task : (this.currentTab == 0 ? appCore.uploadTasks() : appCore.downloadTasks()).getTasks()) {
            TransferItem item = new TransferItem(task);
            // Failed tasks only feed the failed-count row; they stay out of the list and out of
            // the progress sums.
            if (item.isFailed()) {
                failed++;
                continue;
            }
            shown.add(item);
            // Finished tasks stay in the list but not in active, so they add nothing to the
            // remaining size or the pause state.
            if (!item.isFinished())
                active.add(item);
        }
        this.transferTasks = shown;
        this.transferAdapter.refresh(this.transferTasks);
        this.failedTitle.setText(getString(R.string.transfer_failed_count, failed));
        ViewUtils.setVisibility(this.failedTitle, failed > 0 ? View.VISIBLE : View.GONE);
        if (this.transferTasks.isEmpty())
            showEmpty(R.drawable.icon_no_job, getString(R.string.current_no_job));
        else
            ViewUtils.setVisibility(this.emptyView, View.GONE);
        updateProgress(active);
        // Jumping to the top happens only when a tab is selected; event-driven refreshes pass
        // false and keep the scroll position.
        if (scrollToTop && !this.transferTasks.isEmpty())
            this.listView.setSelection(0);
    }

    void showEmpty(int iconRes, String text) {
        this.emptyView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        this.emptyView.setText(text);
        ViewUtils.setVisibility(this.emptyView, View.VISIBLE);
    }

    /**
     * Paused when nothing is running or waiting but something is paused; otherwise the remaining
     * time from the speed measured since the previous refresh.
     */
    private void updateProgress(ArrayList<TransferItem> active) {
        long total = 0;
        long done = 0;
        boolean moving = false;
        for (TransferItem item : active) {
            total += item.task.totalSize;
            done += item.task.getDownloadedSize();
            if (!item.isPaused())
                moving = true;
        }
        // With no unfinished task, both the strip and the start/pause bar are hidden.
        ViewUtils.setVisibility(this.progressView, active.isEmpty() ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.bottomlayout), active.isEmpty() ? View.GONE : View.VISIBLE);
        // Two unfinished tasks, both paused, give true and show "start all"; if one of them runs
        // the result is false and "pause all" shows; no active tasks give false.
        this.paused = !active.isEmpty() && !moving;
        setRunState(this.paused ? 0 : 1);
        this.progressView.setPaused(this.paused);
        long now = System.currentTimeMillis();
        String time = getString(R.string.remaining_time_cal);
        // An estimate needs a previous sample, more bytes than then, and elapsed time; a drop in
        // bytes, for example after a task is removed, keeps the "calculating" text.
        if ((this.lastDoneBytes >= 0) && (done > this.lastDoneBytes) && (now > this.lastDoneTime)) {
            // Bytes per second: 3,000,000 done against 1,000,000 before, 2000 ms apart, gives
            // 1,000,000 per second; with a total of 10,000,000 the remaining 7,000,000 bytes show
            // as 7 seconds.
            long speed = (done - this.lastDoneBytes) * 1000L / (now - this.lastDoneTime);
            if (speed > 0)
                time = ViewUtils.formatTime((int) ((total - done) / speed), this);
        }
        // The sample is stored on every call, even when no estimate was made, so the next speed
        // covers only the latest interval.
        this.lastDoneBytes = done;
        this.lastDoneTime = now;
        this.progressView.setRemaingTime(getString(R.string.per_finish_time, time));
    }

    /**
     * 1: tasks run, so "pause all" is offered; 0: paused, so "start all".
     */
    void setRunState(int state) {
        ViewUtils.setVisibility(findViewById(R.id.pause_trans), state == 1 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(findViewById(R.id.continue_trans), state == 1 ? View.GONE : View.VISIBLE);
    }

    public Object actionPerformed(int action, Object... args) {
        // args[0] must be the TransferItem of the row whose pause or resume entry was tapped.
        if (action == 157286426) {
            // The row's action: a paused task resumes, another one pauses.
            TransferItem item = (TransferItem) args[0];
            if (item.isPaused())
                appCore.getTransferManager().restart(item.task.taskId);
            else
                appCore.getTransferManager().pause(item.task.taskId);
            // false keeps the scroll position while the row's status changes.
            refreshList(false);
            return Boolean.TRUE;
        }
        if (action == 157286427) {
            // Resume everything.
            appCore.uploadTasks().startAll();
            appCore.downloadTasks().startAll();
            // The run state flips at once, before the next refresh reads the queues.
            this.paused = false;
            setRunState(1);
            return Boolean.TRUE;
        }
        // Any other event of the transfer manager: the lists changed. Refreshes are at most one
        // per 500 ms.
        long wait = 500L - (System.currentTimeMillis() - this.lastRefreshTime);
        // Removing the pending runnable first means a burst of events leaves a single scheduled
        // refresh.
        this.handler.removeCallbacks(this.updateRunnable);
        this.handler.postDelayed(this.updateRunnable, Math.max(0L, wait));
        return null;
    }

    /**
     * Deletes one task from its queue (the row's delete button or the row dialog's entry).
     */
    void deleteTask(TransferItem item) {
        // The task is removed from the queue of its own direction, whichever tab is shown.
        if (item.isUpload())
            appCore.uploadTasks().removeTask(item.task.taskId);
        else
            appCore.downloadTasks().removeTask(item.task.taskId);
        // Closes the row dialog when the deletion came from its delete entry.
        if (optionDialog != null) {
            optionDialog.dismiss();
            optionDialog = null;
        }
        this.listChanged = true;
        refreshList(false);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TransferItem item = this.transferAdapter.getItem(position);
        // The row dialog offers pause or resume only for unfinished tasks; delete and cancel are
        // always present.
        LinearLayout content = newDialogContent(R.string.transfer_task_options);
        if (!item.isFinished())
            addOption(content, item.isPaused() ? R.string.transfer_resume : R.string.transfer_pause,
                    new TransferItemActionListener(this, item));
        // The tag carries the item to the adapter's onClick, which passes it on to deleteTask.
        addOption(content, R.string.transfer_delete_task, this.transferAdapter).setTag(item);
        addOption(content, R.string.cancel, new TransferDialogCancelListener(this));
        showOptionDialog(content);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab0:
                selectTab(0);
                break;
            case R.id.tab1:
                selectTab(1);
                break;
            case R.id.right_zone:
                LinearLayout content = newDialogContent(R.string.transfer_options);
                // The index tells the shared listener which entry was picked: 0 edit, 1 clear
                // completed, 2 clear all.
                addOption(content, R.string.transfer_edit, new TransferDialogOptionListener(this, 0));
                addOption(content, R.string.transfer_clear_completed, new TransferDialogOptionListener(this, 1));
                addOption(content, R.string.transfer_clear_all, new TransferDialogOptionListener(this, 2));
                addOption(content, R.string.transfer_start_all, new TransferRestartListener(this));
                addOption(content, R.string.cancel, new TransferDialogCancelListener(this));
                showOptionDialog(content);
                break;
            case R.id.failed_title:
                TransferFailedActivity.start(this);
                break;
            case R.id.continue_trans:
                // On Wi-Fi a plain confirmation is shown; otherwise the mobile-data dialog asks
                // first.
                if (CoreManager.isWifiConnected())
                    new AlertDialog.Builder(this).setMessage(R.string.transfer_start_all_prompt)
                            .setPositiveButton(R.string.confirm, new TransferCancelAllListener(this))
                            .setNegativeButton(R.string.cancel, null).show();
                else
                    new MobileDataConfirmDialog(this, appCore, R.string.transfer_start_all, R.string.transfer_mobile_prompt,
                            new TransferFinishedCallback(this));
                break;
            case R.id.pause_trans:
                new AlertDialog.Builder(this).setMessage(R.string.transfer_pause_all_prompt)
                        .setPositiveButton(R.string.confirm, new TransferClearAllListener(this))
                        .setNegativeButton(R.string.cancel, null).show();
                break;
            case R.id.transfer_progress:
                // The strip reacts to taps only in the all-paused state set by updateProgress.
                if (this.paused)
                    new MobileDataConfirmDialog(this, appCore, R.string.transfer_start_all, R.string.transfer_resume_prompt,
                            new TransferResumeCallback(this));
                break;
        }
    }

    /**
     * A dialog body whose title closes it.
     */
    private LinearLayout newDialogContent(int titleRes) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        // The title is itself an option row whose listener closes the dialog, drawn in a different
        // color from the other rows.
        TextView title = addOption(content, titleRes, new TransferDialogDismissListener(this));
        title.setTextColor(0xff1e6fd9);
        return content;
    }

    private TextView addOption(LinearLayout content, int textRes, View.OnClickListener listener) {
        TextView option = new TextView(this);
        option.setText(textRes);
        option.setTextSize(16);
        option.setTextColor(0xff333333);
        // setPadding takes pixels, so the spacing of the rows is not scaled by screen density.
        option.setPadding(32, 28, 32, 28);
        option.setOnClickListener(listener);
        content.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return option;
    }

    private void showOptionDialog(View content) {
        // Kept in the static field so that deleteTask and the listener classes can dismiss it.
        optionDialog = new Dialog(this);
        optionDialog.setContentView(content);
        optionDialog.show();
    }

    /**
     * Once per screen: a notice when transfers run over mobile data, closed by a tap.
     */
    private void showMobileNotice() {
        // The notice shows only once, only off Wi-Fi, only on the uploads tab with at least one
        // row, and not while the screen is closing.
        if (this.noticeShown || isFinishing() || CoreManager.isWifiConnected() || this.transferTasks.isEmpty()
                || (this.currentTab != 0))
            return;
        this.noticeShown = true;
        TextView notice = new TextView(this);
        notice.setText(R.string.transfer_mobile_notice);
        notice.setBackgroundColor(0xfffff3c4);
        notice.setTextColor(0xff333333);
        notice.setPadding(24, 16, 24, 16);
        notice.setOnClickListener(new DismissPopupListener(this));
        popupWindow = new PopupWindow(notice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored as a drop-down under the first tab; a tap on the notice runs its dismiss
        // listener.
        popupWindow.showAsDropDown(findViewById(R.id.tab0));
    }
}
