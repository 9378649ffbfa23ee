/*
 * Caches one grid cell's views, kept in the cell's tag so recycled cells skip lookups.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class MoreViewHolder {

    ImageView newImage;
    ImageView image;
    TextView title;
    final MoreFragment fragment;

    MoreViewHolder(MoreFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
