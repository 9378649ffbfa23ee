package com.qihoo.yunpan.core.update;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qihoo.yunpan.phone.activity.LockActivity;

/**
 * Notices when the app goes to the background: when the last screen stops, LockActivity.locked is
 * set to true,
 * so coming back (the lock check in ActivityBase.onResume) asks for the password. Registered only
 * once per Application.
 */
public class ActivityObserver implements Application.ActivityLifecycleCallbacks {

    private static Application attached;
    private int started;

    public void attach(Activity activity) {
        synchronized (ActivityObserver.class) {
            if (attached == activity.getApplication()) {
                return;
            }
            attached = activity.getApplication();
        }
        // When called, the activity is created but has not had onStart yet
        attached.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
        if (started == 0 && !activity.isChangingConfigurations()) {
            LockActivity.locked.set(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
