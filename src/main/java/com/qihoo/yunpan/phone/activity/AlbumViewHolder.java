/*
 * Caches the child views of one album grid row, so that a recycled row can be rebound without
 * looking them up again.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AlbumViewHolder {
    ImageView checkbox;
    TextView count;
    ImageView firstThumb;
    ImageView fourthThumb;
    ImageView secondThumb;
    TextView title;
    ImageView thirdThumb;
    RelativeLayout zone;
    final AutoBackupAlbumSelectActivity activity;

    AlbumViewHolder(AutoBackupAlbumSelectActivity activity) {
        this.activity = activity;
    }
}
