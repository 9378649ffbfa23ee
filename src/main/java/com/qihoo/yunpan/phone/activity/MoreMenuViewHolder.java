/*
 * Caches one grid row's icon, title and new-badge views, so getView can rebind a recycled row
 * without lookups.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MoreMenuViewHolder
{


    MoreMenuViewHolder(MoreMenuPopup menu)
    {   this.menu = menu;
    }

    final MoreMenuPopup menu;
    ImageView iconView;
    TextView titleView;
    ImageView newBadge;
}
