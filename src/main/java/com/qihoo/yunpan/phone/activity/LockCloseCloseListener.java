/*
 * Click handler that closes the screen for turning the lock off without setting a result, so the
 * lock password stays stored.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class LockCloseCloseListener implements View.OnClickListener
{
    final LockActivity.ScreenLockCloseActivity activity;

    LockCloseCloseListener(LockActivity.ScreenLockCloseActivity closeActivity)
    {
        super();
        this.activity = closeActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
