/*
 * Row cache for OpenWayAdapter, stored in each row's tag; the adapter fills the icon, name and
 * button views.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.AppInfo;

class OpenWayViewHolder
  {
    
    OpenWayViewHolder(RecommendOpenWay activity)
    {   this.activity = activity;
    }

    ImageView iconView;
    TextView nameView;
    TextView buttonView;
    int position;
    AppInfo openWay;
    final RecommendOpenWay activity;
  }
