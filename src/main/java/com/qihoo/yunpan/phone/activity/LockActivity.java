package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpanplayer.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PIN lock settings. With a PIN set it offers change and turn off; without one, start() opens the
 * guide, which leads to setting one. The nested screens share LockBaseActivity's PIN pad.
 */
public class LockActivity extends ActivityBase implements View.OnClickListener {
    /**
     * True while the app must show the unlock screen before its content (set again when the app
     * comes back after leaving it; cleared by a correct or newly set PIN).
     */
    public static final AtomicBoolean locked = new AtomicBoolean(true);

    private static final int REQUEST_CLOSE = 1002;

    public static void start(Context context) {
        Class<?> target = LockPasswordUtils.hasPassword() ? LockActivity.class : LockGuideActivity.class;
        context.startActivity(new Intent(context, target));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lock);
        ((TextView) findViewById(R.id.title)).setText(R.string.lock_title);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btnChangePass).setOnClickListener(this);
        findViewById(R.id.btnCloseLock).setOnClickListener(this);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btnChangePass) {
            startActivity(new Intent(this, ScreenLockChangePassActivity.class));
        } else if (view.getId() == R.id.btnCloseLock) {
            startActivityForResult(new Intent(this, ScreenLockCloseActivity.class), REQUEST_CLOSE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With the lock turned off there is nothing left to change here.
        if ((requestCode == REQUEST_CLOSE) && (resultCode == RESULT_OK))
            finish();
    }

    /**
     * Shown while no PIN is set: explains the lock and offers to set one.
     */
    public static class LockGuideActivity extends ActivityBase {
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.lock_guide);
            ((TextView) findViewById(R.id.title)).setText(R.string.lock_title);
            findViewById(R.id.left_zone).setOnClickListener(new LockGuideCloseListener(this));
            findViewById(R.id.btnOK).setOnClickListener(new LockGuideSetPassListener(this));
        }

        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A PIN was set: the guide is done.
            if ((requestCode == 1001) && (resultCode == RESULT_OK)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Sets a new PIN, typed twice.
     */
    public static class ScreenLockSetPassActivity extends LockBaseActivity {
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            this.handler = new LockSetPassHandler(this);
            hideForgetPassword();
            ((TextView) findViewById(R.id.title)).setText(R.string.lock_set_title);
            this.titleText.setText(R.string.set_password_input_first);
            findViewById(R.id.left_zone).setOnClickListener(new LockSetPassCloseListener(this));
        }
    }

    /**
     * Changes the PIN: the old one first, then the new one twice.
     */
    public static class ScreenLockChangePassActivity extends LockBaseActivity {
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            this.handler = new LockChangePassHandler(this);
            ((TextView) findViewById(R.id.title)).setText(R.string.lock_change_title);
            this.titleText.setText(R.string.lock_input_old);
            findViewById(R.id.left_zone).setOnClickListener(new LockChangePassCloseListener(this));
        }
    }

    /**
     * Turns the lock off after the current PIN is typed.
     */
    public static class ScreenLockCloseActivity extends LockBaseActivity {
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            this.handler = new LockCloseHandler(this);
            ((TextView) findViewById(R.id.title)).setText(R.string.lock_close_title);
            this.titleText.setText(R.string.lock_input_current);
            findViewById(R.id.left_zone).setOnClickListener(new LockCloseCloseListener(this));
        }
    }

    /**
     * The unlock screen shown when the app comes back. Back leaves the app instead of passing the
     * lock.
     */
    public static class ScreenLockInputPassActivity extends LockBaseActivity {
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            this.handler = new LockInputPassHandler(this);
            ((TextView) findViewById(R.id.title)).setText(R.string.lock_title);
            this.titleText.setText(R.string.lock_input_current);
            findViewById(R.id.left_zone).setOnClickListener(new LockInputBackListener(this));
        }

        public void onBackPressed() {
            moveTaskToBack(true);
        }
    }
}
