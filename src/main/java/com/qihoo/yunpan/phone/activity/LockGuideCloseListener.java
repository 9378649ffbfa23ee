/*
 * Click handler that closes the lock guide screen without opening the set-password screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class LockGuideCloseListener implements View.OnClickListener
{
    final LockActivity.LockGuideActivity activity;

    LockGuideCloseListener(LockActivity.LockGuideActivity guideActivity)
    {
        super();
        this.activity = guideActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
