package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * Finishes the activity when clicked.
 */
class OpenWayCancelListener
        implements View.OnClickListener
{


    OpenWayCancelListener(RecommendOpenWay paramRecommendOpenWay)
    {   this.activity = paramRecommendOpenWay;
    }

    public void onClick(View paramView)
    {
        this.activity.finish();
    }

    final RecommendOpenWay activity;
}
