/*
 * Row holder for the file list: the icon, name and size views, the hover view and the File
 * currently bound to that row.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class FileViewHolder {
    ImageView icon;
    TextView nameView;
    TextView sizeView;
    File file;
    View hover;
    final FileListAdapter adapter;

    FileViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
