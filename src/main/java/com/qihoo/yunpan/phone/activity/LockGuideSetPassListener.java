/*
 * Opens the set-password screen with request code 1001; LockSetPassHandler finishes that screen
 * with result -1 after a matching second entry.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.view.View;

class LockGuideSetPassListener implements View.OnClickListener
{
    final LockActivity.LockGuideActivity activity;

    LockGuideSetPassListener(LockActivity.LockGuideActivity guideActivity)
    {
        super();
        this.activity = guideActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.startActivityForResult(new Intent(this.activity, LockActivity.ScreenLockSetPassActivity.class), 1001);
    }
}
