package com.qihoo.yunpan.core.update;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qihoo.yunpan.phone.activity.LockActivity;

/**
 * 看应用是否转到了后台：最后一个界面停止时把 LockActivity.locked 置为 true，
 * 回到应用时（ActivityBase.onResume 里的锁检查）就会要求输入密码。每个 Application 只注册一次。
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
        // 调用时 activity 已创建、还没有 onStart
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
