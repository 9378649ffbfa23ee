/*
 * Dialog button handler for the lock screens that clears the stored lock password, logs the user
 * out through CoreManager and then dismisses the dialog if one was given.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockPasswordUtils;

class LockDisableListener implements DialogInterface.OnClickListener
{
    final LockBaseActivity activity;

    LockDisableListener(LockBaseActivity baseActivity)
    {
        super();
        this.activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LockPasswordUtils.save("");
        CoreManager.getInstance().logout(this.activity, true);
        // Logout runs before the null check, so a null dialog still clears the password and logs
        // out.
        if(dialog != null)
            dialog.dismiss();
    }
}
