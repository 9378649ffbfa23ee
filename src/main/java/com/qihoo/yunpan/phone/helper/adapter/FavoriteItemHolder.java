package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.CloudFile;

/**
 * Views of one text-favourite row and the text it shows. Tagged onto the row and its check box.
 */
public class FavoriteItemHolder {
    public CloudFile item;
    public CheckBox checkBox;
    public TextView titleView;
    public TextView timeView;
}
