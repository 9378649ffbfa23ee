/*
 * Confirm action for leaving the account: logs out through CoreManager, then finishes the popup's
 * context, which is cast and so must be an Activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;

import com.qihoo.yunpan.core.manager.CoreManager;

class ExitRunnable
        implements Runnable
{


    ExitRunnable(MoreMenuPopup menu)
    {   this.menu = menu;
    }

    public void run(){
        CoreManager.getInstance().logout(this.menu.context, true);
        Activity activity = (Activity) this.menu.context;
        if (activity != null)
            activity.finish();
    }

    final MoreMenuPopup menu;
}
