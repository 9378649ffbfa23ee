/*
 * Receives screen-off and user-present broadcasts while registered, and writes each action, with
 * the receiving context's class name, to the log file through Logger.log.
 */
package com.qihoo.yunpan.core.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Logs screen lock and unlock in test mode. One per screen; register/unregister follow the screen's
 * creation and destruction.
 */
public class ScreenLockWatcher extends BroadcastReceiver {

    /**
     * Returns a new receiver on every call, so the instance passed to register must be kept for
     * unregister.
     */
    public static ScreenLockWatcher getInstance(Activity activity) {
        return new ScreenLockWatcher();
    }

    public void register(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        activity.registerReceiver(this, filter);
    }

    public void unregister(Activity activity) {
        // Throws IllegalArgumentException if this instance is not registered with the activity.
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("screen", intent.getAction() + " in " + context.getClass().getSimpleName());
    }
}
