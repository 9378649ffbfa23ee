/*
 * Cached views of one sort menu cell: the selection badge, the icon and the title.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SortMenuViewHolder {
    ImageView newBadge;
    ImageView icon;
    TextView titleView;
    final SortMenu menu;

    SortMenuViewHolder(SortMenu menu) {
        this.menu = menu;
    }
}
