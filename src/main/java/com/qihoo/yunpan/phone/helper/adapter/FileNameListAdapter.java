/*
 * Shows the name of each FileItem in the given list, one row per item, using a single text view
 * per row. The list is kept as passed in. A null list gives an empty adapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpanplayer.R;

import java.util.List;

/**
 * The names of the cloud files a dialog is about (e.g. the two or three files to delete).
 */
public class FileNameListAdapter extends BaseAdapter {
    final Context context;
    private final List<FileItem> files;

    public FileNameListAdapter(Context context, List<FileItem> files) {
        this.context = context;
        this.files = files;
    }

    public int getCount() {
        // With a null list the count is 0, so getItem and getView are never called.
        return files == null ? 0 : files.size();
    }

    public Object getItem(int position) {
        return files.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled. The name view is looked up on every
            // bind because no holder is kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.delete_dialog_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.file_name)).setText(files.get(position).name);
        return convertView;
    }
}
