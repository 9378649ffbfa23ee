/*
 * Checks the typed input on the unlock screen each time message 1001 arrives. A verified password
 * clears the shared LockActivity.locked flag and finishes the screen. A wrong one lowers
 * remainingAttempts and reacts as the other lock handlers do: the count is shown above 1, the
 * error2 text at exactly 1, and at 0 or below the password is cleared and the user logged out.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpanplayer.R;

class LockInputPassHandler extends Handler
{
    final LockActivity.ScreenLockInputPassActivity activity;

    LockInputPassHandler(LockActivity.ScreenLockInputPassActivity inputPassActivity)
    {
        super();
        this.activity = inputPassActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1001:
            if(LockPasswordUtils.verify(this.activity.input))
            {
                // Cleared before finish, so any check of locked after this screen closes reads
                // false.
                LockActivity.locked.set(false);
                this.activity.finish();
            }
            else
            {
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
