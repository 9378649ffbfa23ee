/*
 * Binds the transfer screen's rows to TransferItem objects and owns the edit-mode flag.
 * TransferActivity hands it each new list through refresh(list), and getView derives the status
 * text, size text and progress from the item's state on every bind. In edit mode each row's delete
 * button carries its item in its tag, and the shared onClick passes that item to the activity's
 * deleteTask; the row dialog's delete entry arrives through the same onClick.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the transfer screen: name, direction, status, size and progress. In edit mode each row
 * shows a delete button (the row dialog's delete entry comes here too).
 */
class TransferListAdapter extends BaseAdapter implements View.OnClickListener {
    private final TransferActivity activity;
    /**
     * Starts empty so getCount works before the first refresh; later lists are kept by reference,
     * not copied.
     */
    private List<TransferItem> items = new ArrayList<TransferItem>();
    private boolean editMode;

    TransferListAdapter(TransferActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows these rows again; the tasks are live, so progress moves on each call.
     */
    void refresh(List<TransferItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Reads the task lists again (tasks added, removed or changed state).
     */
    void refresh() {
        // Goes through the activity so the failed count, the empty view and the progress strip
        // update along with the rows.
        this.activity.refreshList(false);
    }

    void enterEditMode() {
        this.editMode = true;
        notifyDataSetChanged();
    }

    /**
     * Returns true when edit mode was on.
     */
    boolean exitEditMode() {
        // The returned flag lets onBackPressed consume a back press only when there was an edit
        // mode to leave.
        boolean was = this.editMode;
        this.editMode = false;
        notifyDataSetChanged();
        return was;
    }

    public int getCount() {
        return this.items.size();
    }

    public TransferItem getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transfering, parent, false);
        TransferItem item = getItem(position);
        AlbumItem task = item.task;
        ((ImageView) convertView.findViewById(R.id.job_img))
                .setImageResource(FileUtils.getIconRes(FileUtils.getFileType(task.name)));
        ((TextView) convertView.findViewById(R.id.job_name)).setText(task.name);
        int status;
        // The first matching state wins, so the order matters: a paused task that also waits for
        // network shows "paused", and a task in none of these states shows "waiting".
        if (item.isFinished())
            status = item.isUpload() ? R.string.transfer_uploaded : R.string.transfer_downloaded;
        else if (item.isFailed())
            status = R.string.transfer_failed;
        else if (item.isPaused())
            status = R.string.transfer_paused;
        else if (item.isWaitingForNetwork())
            status = R.string.transfer_no_network;
        else if (item.isRunning())
            status = item.isUpload() ? R.string.transfer_uploading : R.string.transfer_downloading;
        else
            status = R.string.transfer_waiting;
        ((TextView) convertView.findViewById(R.id.job_status)).setText(status);
        ((TextView) convertView.findViewById(R.id.job_size)).setText(item.isFinished() ? FileUtils.formatSize(task.totalSize)
                : FileUtils.formatSize(task.getDownloadedSize()) + "/" + FileUtils.formatSize(task.totalSize));
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.trans_progressbar);
        progress.setProgress(task.progress);
        progress.setVisibility(item.isFinished() ? View.GONE : View.VISIBLE);
        View delete = convertView.findViewById(R.id.btnDel);
        // Set on every bind because rows are recycled; the tag is renewed as well, so a recycled
        // button deletes the item it now shows.
        delete.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        delete.setTag(item);
        delete.setOnClickListener(this);
        return convertView;
    }

    public void onClick(View view) {
        // The tag set in getView, or by the activity's row dialog, names the item to delete.
        this.activity.deleteTask((TransferItem) view.getTag());
    }
}
