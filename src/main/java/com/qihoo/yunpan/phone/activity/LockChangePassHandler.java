/*
 * Drives the change-password flow, one message 1001 per completed entry held in input. The old
 * password must first pass LockPasswordUtils.verify; each wrong try lowers remainingAttempts, and
 * at zero or below the stored password is cleared and the user logged out. After that the new
 * password is typed twice. The first entry is kept in firstPassword, and a matching second entry
 * is saved and finishes the screen with result -1. A mismatch restarts the two-entry step.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class LockChangePassHandler extends Handler
{
    final LockActivity.ScreenLockChangePassActivity activity;

    LockChangePassHandler(LockActivity.ScreenLockChangePassActivity changePassActivity)
    {
        super();
        this.activity = changePassActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1001:
            // Once set, oldPasswordVerified sends every later message to the new-password step;
            // nothing in this handler sets it back to false.
            if(this.activity.oldPasswordVerified)
            {
                this.activity.inputCount++;
                // inputCount becomes 1 on the first new entry and 2 on the second; for example
                // 1234 then 1234 is saved, while 1234 then 5678 resets to the first entry.
                if(this.activity.inputCount < 2)
                {
                    this.activity.titleText.setText(R.string.set_password_input_second_new);
                    this.activity.hintText.setText("");
                    this.activity.firstPassword = this.activity.input;
                    this.activity.input = "";
                    this.activity.clearInput();
                }
                else if(this.activity.input.equals(this.activity.firstPassword))
                {
                    if(LockPasswordUtils.save(this.activity.firstPassword))
                        ViewUtils.showToast(this.activity, R.string.set_password_change_success);
                    else
                        ViewUtils.showToast(this.activity, R.string.operation_failed);
                    // -1 is Activity.RESULT_OK, and it is returned even when the save failed; only
                    // the toast differs.
                    this.activity.setResult(-1);
                    this.activity.finish();
                }
                else
                {
                    // A mismatch keeps oldPasswordVerified true, so only the new password has to
                    // be typed again.
                    this.activity.inputCount = 0;
                    this.activity.input = "";
                    this.activity.firstPassword = "";
                    this.activity.titleText.setText(R.string.set_password_input_first_new);
                    this.activity.hintText.setText(R.string.set_password_input_error);
                    this.activity.clearInput();
                }
            }
            else if(LockPasswordUtils.verify(this.activity.input))
            {
                this.activity.input = "";
                this.activity.oldPasswordVerified = true;
                this.activity.titleText.setText(R.string.set_password_input_first_new);
                this.activity.hintText.setText("");
                this.activity.clearInput();
            }
            else
            {
                // If remainingAttempts starts at 3, the first miss leaves 2 and shows the count,
                // the second leaves 1 and shows the error2 text, and the third leaves 0, clears
                // the password and logs out.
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
