/*
 * Click handler that closes the set-password screen without a result, so the caller gets the
 * default canceled result rather than -1.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class LockSetPassCloseListener implements View.OnClickListener
{
    final LockActivity.ScreenLockSetPassActivity activity;

    LockSetPassCloseListener(LockActivity.ScreenLockSetPassActivity setPassActivity)
    {
        super();
        this.activity = setPassActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
