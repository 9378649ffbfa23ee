/*
 * Click handler for one app row: it closes the picker, then asks the system to VIEW the app's path
 * parsed as a URI, and shows a not-supported toast if starting the activity throws.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.core.beans.AppInfo;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class OpenWayItemClickListener
        implements View.OnClickListener
{


    public OpenWayItemClickListener(RecommendOpenWay activity, AppInfo openWay)
    {   this.activity = activity;
        this.openWay = openWay;
    }

    public void onClick(View view)
    {
        OpenWayViewHolder holder = (OpenWayViewHolder)view.getTag();
        // Only views tagged with an OpenWayViewHolder react; OpenWayAdapter sets that tag on each
        // row.
        if (holder != null) {
            // finish runs first, so the picker closes even when no app can handle the intent.
            this.activity.finish();
            try { 
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.openWay.appPath));
                this.activity.startActivity(intent);
            }catch (Exception e){
                ViewUtils.showToast(this.activity,R.string.sys_not_suport);
            }            
        }
    }

    private AppInfo openWay;
    final RecommendOpenWay activity;
}
