/*
 * Handles message 1001 on the screen that turns the lock off. A verified input saves an empty
 * password, shows a success toast and finishes with result -1. Each mismatch lowers
 * remainingAttempts: the count is shown while it is above 1, a separate message appears at exactly
 * 1, and at 0 or below the password is cleared and the user logged out.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class LockCloseHandler extends Handler
{
    final LockActivity.ScreenLockCloseActivity activity;

    LockCloseHandler(LockActivity.ScreenLockCloseActivity closeActivity)
    {
        super();
        this.activity = closeActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1001:
            if(LockPasswordUtils.verify(this.activity.input))
            {
                // On success an empty string replaces the stored password, the same value written
                // before the forced logout below.
                LockPasswordUtils.save("");
                ViewUtils.showToast(this.activity, R.string.set_password_close_success);
                this.activity.setResult(-1);
                this.activity.finish();
            }
            else
            {
                // For example, from 2 a miss leaves 1 and shows the error2 text; another miss
                // leaves 0 and logs out.
                this.activity.remainingAttempts--;
                if(this.activity.remainingAttempts > 1)
                {
                    this.activity.input = "";
                    this.activity.clearInput();
                    this.activity.hintText.setText(this.activity.getString(R.string.set_password_change_error1, new Object[] {
                        Integer.valueOf(this.activity.remainingAttempts)
                    }));
                }
                else if(this.activity.remainingAttempts == 1)
                {
                    this.activity.input = "";
                    this.activity.clearInput();
                    this.activity.hintText.setText(R.string.set_password_change_error2);
                }
                else
                {
                    LockPasswordUtils.save("");
                    CoreManager.getInstance().logout(this.activity, true);
                }
            }

            break;
        }
    }
}
