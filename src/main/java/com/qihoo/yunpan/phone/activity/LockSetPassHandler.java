/*
 * Collects a new lock password entered twice, with one message 1001 per entry. The first entry is
 * held in firstPassword. A matching second entry is saved, the shared locked flag is cleared and
 * the screen finishes with result -1. A mismatch resets inputCount, input and firstPassword and
 * asks for the first entry again.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class LockSetPassHandler extends Handler
{
    final LockActivity.ScreenLockSetPassActivity activity;

    LockSetPassHandler(LockActivity.ScreenLockSetPassActivity setPassActivity)
    {
        super();
        this.activity = setPassActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1001:
            // inputCount goes to 1 and then 2; for example 1234 then 1234 is saved, while 1234
            // then 4321 starts over.
            this.activity.inputCount++;
            if(this.activity.inputCount < 2)
            {
                this.activity.titleText.setText(R.string.set_password_input_second);
                this.activity.hintText.setText("");
                this.activity.firstPassword = this.activity.input;
                this.activity.input = "";
                this.activity.clearInput();
            }
            else if(this.activity.input.equals(this.activity.firstPassword))
            {
                if(LockPasswordUtils.save(this.activity.firstPassword))
                    ViewUtils.showToast(this.activity, R.string.set_password_success);
                else
                    ViewUtils.showToast(this.activity, R.string.operation_failed);
                // locked is cleared and -1 returned even when save fails; only the toast differs.
                LockActivity.locked.set(false);
                this.activity.setResult(-1);
                this.activity.finish();
            }
            else
            {
                this.activity.inputCount = 0;
                this.activity.input = "";
                this.activity.firstPassword = "";
                this.activity.titleText.setText(R.string.set_password_input_first);
                this.activity.hintText.setText(R.string.set_password_input_error);
                this.activity.clearInput();
            }

            break;
        }
    }
}
