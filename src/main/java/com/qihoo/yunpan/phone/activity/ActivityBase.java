/*
 * Base activity that the app's screens share. It clears saved state on create and keeps a global
 * current-activity tracker in step through the lifecycle. It also listens for a finish broadcast
 * on non-tablets and checks the app lock on resume. It wraps startActivityForResult, either with
 * slide transitions or with a per-request result listener. On top of that it drops presses that
 * come too fast, shows one waiting dialog at a time, and plays the transition animations.
 */
package com.qihoo.yunpan.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.PageTracker;
import com.qihoo.yunpan.core.update.ScreenLockWatcher;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.core.display.DisplayUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

public class ActivityBase extends FragmentActivity implements ActivityResultCallback {
    public static final String ACTION_FINISH = "yunpan.finish";
    /**
     * Static, so one flag switches press filtering off or on for every activity.
     */
    private static boolean sTouchLocked = false;
    private Dialog progressDialog;
    private ScreenLockWatcher screenLock;
    private ActivityFinishReceiver finishReceiver;
    private ActivityResultListener pendingCallback;
    /**
     * Request code matched against the pending listener, with -1 or 0 meaning no request is
     * pending.
     */
    private int requestCode;
    /**
     * Time of the last accepted press, used by dispatchTouchEvent.
     */
    private long lastTouchTime;

    protected void onCreate(Bundle bundle) {
        // Clearing the bundle means subclasses never get restored state.
        if (bundle != null) bundle.clear();
        super.onCreate(bundle);
        if (AppConfig.IS_TEST_MODE) {
            this.screenLock = ScreenLockWatcher.getInstance(this);
            this.screenLock.register(this);
        }

        Logger.debug("activity", "onCreate " + getClass().getName());
        CurrentActivityTracker.getInstance().onActivityStopped(this);
        // The receiver is registered only on non-tablets, and onDestroy must use the same check so
        // it unregisters exactly what was registered.
        if (!DisplayUtil.isTablet()) {
            this.finishReceiver = new ActivityFinishReceiver(this);
            // Any broadcast of ACTION_FINISH reaches every open phone activity.
            registerReceiver(this.finishReceiver, new IntentFilter("yunpan.finish"));
        }
    }

    protected void onPause() {
        super.onPause();
        PageTracker.pause(this);
    }

    public void finish() {
        // Each finish plays the slide-back animation.
        super.finish();
        transitionBack(this);
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    @SuppressLint("NewApi")
    public void onTrimMemory(int i) {
        try {
            // Only the image loader's memory cache is dropped, and a failure while dropping it is
            // ignored.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
        super.onTrimMemory(i);
    }

    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("activity", "onDestroy " + getClass().getName());
        CurrentActivityTracker.getInstance().clearActivity(this);
        if (this.screenLock != null) {
            this.screenLock.unregister(this);
        }
        if (!DisplayUtil.isTablet())
            unregisterReceiver(this.finishReceiver);
    }

    protected void onResume() {
        super.onResume();
        CurrentActivityTracker.getInstance().setActivity(this);
        // The passcode entry screen skips page tracking and the lock check, so showing it does not
        // trigger another lock check.
        if (!(this instanceof LockActivity.ScreenLockInputPassActivity)) {
            PageTracker.resume(this);
            CoreManager core = CoreManager.getInstance();
            if (core != null)
                core.getLockManager().checkLock(this);
        }
    }

    /**
     * Showing builds a new dialog each time and keeps only the latest one. Hiding dismisses that
     * one and clears the reference, even when none is open.
     */
    public void showProgress(boolean show, DialogInterface.OnClickListener listener) {
        if (show) {
            this.progressDialog = DialogHelper.createWaitingDialog(this, R.string.waitting_operation, listener);
            this.progressDialog.show();
        } else {
            if (this.progressDialog != null) {
                ViewUtils.dismissDialog(this.progressDialog);
            }
            this.progressDialog = null;
        }
    }

    public void startActivityForResult(Intent intent, int i) {
        // A plain start cancels any pending listener, so its result falls through to the normal
        // onActivityResult path.
        this.pendingCallback = null;
        this.requestCode = -1;
        super.startActivityForResult(intent, i);
        transitionForward(this);
    }

    /**
     * Calls super directly so the pending listener is not cleared and no transition is played.
     */
    @Override
    public void onResult(Intent intent, int requestCode, ActivityResultListener listener) {
        this.pendingCallback = listener;
        this.requestCode = requestCode;
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * The result goes to the stored listener only when one is pending and the codes match. After
     * that, one use clears it, and every other result goes to the normal path.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if ((this.pendingCallback != null) && (this.requestCode == requestCode)) {
            this.pendingCallback.onActivityResult(requestCode, resultCode, intent);
            this.pendingCallback = null;
            this.requestCode = 0;
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Presses following the previous one within 200 ms are cancelled
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // While sTouchLocked is set, every event passes through unfiltered.
            if (!sTouchLocked) {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_POINTER_UP) || (event.getAction() == 261)
                        || (event.getAction() == 262)) {
                    long l = System.currentTimeMillis();
                    // Example: with the last press at 1000 ms, a press at 1150 (150 ms later) is
                    // cancelled and the time is kept, so a press at 1250 (250 ms later) is
                    // accepted. A clock that is equal or earlier simply resets the time.
                    if (l > lastTouchTime) {
                        if (l - lastTouchTime > 200L)
                            this.lastTouchTime = l;
                        else
                            event.setAction(MotionEvent.ACTION_CANCEL);
                    } else {
                        this.lastTouchTime = l;
                    }
                    return super.dispatchTouchEvent(event);
                }
                return super.dispatchTouchEvent(event);
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            // A dispatch failure is printed and the event is reported as handled.
            e.printStackTrace();
            return true;
        }
    }

    public static void setTouchLocked(boolean locked) {
        sTouchLocked = locked;
    }

    /**
     * Non-Activity contexts are ignored by these transition helpers.
     */
    public static final void transitionForward(Context object) {
        if ((object instanceof Activity))
            ((Activity) object).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static final void transitionBack(Context object) {
        if ((object instanceof Activity))
            ((Activity) object).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Passing 0 for both animations removes the transition.
     */
    public static final void disableTransition(Context object) {
        if ((object instanceof Activity))
            ((Activity) object).overridePendingTransition(0, 0);
    }

}
