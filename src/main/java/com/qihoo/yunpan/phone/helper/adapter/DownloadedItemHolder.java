package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one downloaded-list row and the cursor position it shows.
 */
public class DownloadedItemHolder {
    public int position;
    public ImageView icon;
    public TextView name;
    public TextView detail;
    public ImageView check;
    public View more;
}
