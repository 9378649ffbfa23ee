/*
 * Click handler that closes the change-password screen without setting a result; the stored lock
 * password is left as it was.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class LockChangePassCloseListener implements View.OnClickListener
{
    final LockActivity.ScreenLockChangePassActivity activity;

    LockChangePassCloseListener(LockActivity.ScreenLockChangePassActivity changePassActivity)
    {
        super();
        this.activity = changePassActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
