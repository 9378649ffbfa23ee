/*
 * Deferred task that sets MainActivity.quitPending back to false when it runs.
 */
package com.qihoo.yunpan.phone.activity;

class MainActivityResetRunnable
        implements Runnable
{


    MainActivityResetRunnable(MainActivity activity)
    {   this.activity = activity;
    }

    public void run()
    {
        activity.quitPending = false;
    }

    final MainActivity activity;
}
