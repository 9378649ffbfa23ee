/*
 * Deferred task that hides the main view's transfer status through MainActivity's static helper,
 * passing the activity's app manager.
 */
package com.qihoo.yunpan.phone.activity;

class MainActivityRefreshRunnable
        implements Runnable
{


    MainActivityRefreshRunnable(MainActivity activity)
    {   this.activity = activity;
    }

    public void run()
    {
        MainActivity.hideTransferStatus(activity.appManager, activity.mainView);
    }

    final MainActivity activity;
}
