/*
 * Back handler for the unlock screen that moves the whole task to the background instead of
 * finishing, so the unlock screen is not dismissed.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class LockInputBackListener implements View.OnClickListener
{
    final LockActivity.ScreenLockInputPassActivity activity;

    LockInputBackListener(LockActivity.ScreenLockInputPassActivity inputPassActivity)
    {
        super();
        this.activity = inputPassActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.moveTaskToBack(true);
    }
}
