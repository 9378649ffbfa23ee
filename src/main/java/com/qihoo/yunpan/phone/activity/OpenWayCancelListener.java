/*
 * Click handler that closes the RecommendOpenWay screen without opening any app.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class OpenWayCancelListener
        implements View.OnClickListener
{


    OpenWayCancelListener(RecommendOpenWay activity)
    {   this.activity = activity;
    }

    public void onClick(View view)
    {
        this.activity.finish();
    }

    final RecommendOpenWay activity;
}
