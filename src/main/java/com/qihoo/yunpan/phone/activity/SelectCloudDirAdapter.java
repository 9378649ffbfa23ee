/*
 * Supplies one row per folder showing its name, reusing a row view when the list hands one back.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Folder rows of SelectCloudDirActivity.
 */
class SelectCloudDirAdapter extends BaseAdapter {
    private ArrayList<FileItem> items = new ArrayList<FileItem>();

    void setItems(ArrayList<FileItem> items) {
        // Swaps in the list itself without copying or notifying; the caller calls
        // notifyDataSetChanged, as merge does.
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public FileItem getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reloaded.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_cloud_dir_item, parent, false);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(getItem(position).name);
        return convertView;
    }
}
