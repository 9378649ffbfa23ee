/*
 * Binds rows of downloaded files from a cursor. newView builds a row tagged with a holder and
 * wires its clicks to the activity, and bindView fills it from the current cursor row. The mode
 * flag and the map of selected ids to paths are shared with DownloadedListActivity, which switches
 * the mode and reads getSelectedIds. Any mode other than 1 clears the map.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.phone.helper.adapter.DownloadedItemHolder;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows of the downloaded files (cursor columns 0 id, 4 name, 14 local path). Mode 1 is multi-select:
 * selected rows show a check mark.
 */
class DownloadedListAdapter extends CursorAdapter {
    private final DownloadedListActivity activity;
    private int mode = 0;
    // Selected row id -> local path
    private final HashMap<Long, String> selectedPaths = new HashMap<Long, String>();

    DownloadedListAdapter(DownloadedListActivity activity, Cursor cursor) {
        // autoRequery is false, so content changes do not re-query the cursor. The activity
        // refreshes by passing a new cursor to changeCursor.
        super(activity, cursor, false);
        this.activity = activity;
    }

    int getMode() {
        return this.mode;
    }

    void setMode(int mode) {
        this.mode = mode;
        // Leaving mode 1 drops every selection, so a later multi-select starts empty.
        if (mode != 1)
            this.selectedPaths.clear();
        notifyDataSetChanged();
    }

    Set<Long> getSelectedIds() {
        // Returns a copy, so the activity can iterate over it while the selection changes.
        return new HashSet<Long>(this.selectedPaths.keySet());
    }

    void addSelection(Long id, String path, String name) {
        // Keyed by id, so adding the same id again only replaces its path.
        this.selectedPaths.put(id, path);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_downloaded, parent, false);
        DownloadedItemHolder holder = new DownloadedItemHolder();
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.name = (TextView) view.findViewById(R.id.txt);
        holder.detail = (TextView) view.findViewById(R.id.detail);
        holder.check = (ImageView) view.findViewById(R.id.check);
        holder.more = view.findViewById(R.id.btnMore);
        view.setTag(holder);
        // A row click goes to DownloadedItemClickListener. A more-button click goes to the
        // activity's onClick, which finds the holder through the tag set in bindView.
        view.setOnClickListener(new DownloadedItemClickListener(this.activity));
        holder.more.setOnClickListener(this.activity);
        return view;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        DownloadedItemHolder holder = (DownloadedItemHolder) view.getTag();
        // Updated on every bind, because recycled row views move between cursor positions.
        holder.position = cursor.getPosition();
        holder.more.setTag(holder);
        String name = cursor.getString(4);
        String path = cursor.getString(14);
        holder.icon.setImageResource(FileUtils.getIconRes(FileUtils.getFileType(name)));
        holder.name.setText(name);
        // A null path is replaced before the File is built, since new File(null) throws.
        File file = new File(path == null ? "" : path);
        holder.detail.setText(file.exists() ? FileUtils.formatSize(file.length())
                : context.getString(R.string.downloaded_file_missing));
        // In mode 1 the check shows and the more button is hidden, so the popup cannot be opened
        // during multi-select.
        holder.check.setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
        holder.check.setSelected(this.selectedPaths.containsKey(Long.valueOf(cursor.getLong(0))));
        holder.more.setVisibility(this.mode == 1 ? View.GONE : View.VISIBLE);
    }
}
