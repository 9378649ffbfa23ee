/*
 * Dismisses the popup window reached through the listener and clears the field, so a second run or
 * a later dismiss finds null and does nothing.
 */
package com.qihoo.yunpan.phone.activity;

class MoreMenuDismissRunnable
        implements Runnable
{


    MoreMenuDismissRunnable(MoreMenuAnimationListener listener)
    {   this.listener = listener;
    }

    public void run()
    {
        if (listener.menu.popupWindow != null)
    {
      listener.menu.popupWindow.dismiss();
      listener.menu.popupWindow = null;
    }
    }

    final MoreMenuAnimationListener listener;
}
