/*
 * Click handler that closes GetAwardsActivity without setting a result.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class GetAwardsCloseListener implements View.OnClickListener
{
    final GetAwardsActivity activity;

    GetAwardsCloseListener(GetAwardsActivity awardsActivity)
    {
        super();
        this.activity = awardsActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
