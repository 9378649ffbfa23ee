package com.qihoo.yunpan.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpanplayer.R;

/**
 * Launcher splash. A StartupThread loads the local video list (message 0 when it starts, message 1
 * when the splash has been up long enough), then StartMainRunnable opens MainActivity.
 */
public class MainProxyActivity extends Activity {
    /**
     * Number of StartupThreads loading now; StartupThread lets only one load at a time.
     */
    int runningLoaders = 0;

    private View loadingView;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                post(new StartMainRunnable(MainProxyActivity.this));
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        loadingView = findViewById(R.id.loading);
        new StartupThread(this, handler).start();
    }

    /**
     * Hands a logged-in user back to the screen that opened the login: result 1003 with the user
     * in the extra "user", as MainActivity.onActivityResult reads it.
     */
    public static void onLoginSuccess(Activity activity, User user) {
        Intent data = new Intent();
        data.putExtra("user", user);
        activity.setResult(1003, data);
    }
}
