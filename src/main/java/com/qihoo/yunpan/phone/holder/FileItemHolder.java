package com.qihoo.yunpan.phone.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.phone.fragment.FileListAdapter;

import java.io.File;

/**
 * Row views of a file list. The cloud list (fragment.FileListAdapter) fills the views and the
 * item position; the local file list (helper.adapter.FileListAdapter) also keeps the row's File.
 * It is also the image loader's listener for the row's thumbnail.
 */
public class FileItemHolder extends com.a.a.b.a.e {
    public RelativeLayout itemLayout;
    public ImageView icon;
    public ImageView statusView;
    public TextView txt;
    public TextView detail;
    public TextView statusText;
    public ImageView check;
    public TextView transfer;
    public ProgressBar progress;
    public int position;
    public String path;
    public File file;
    final FileListAdapter adapter;

    public FileItemHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    public FileItemHolder() {
        this(null);
    }
}
