/*
 * Runs the hand-off from the proxy activity to the main screen by launching it with an empty
 * intent and then closing the proxy.
 */
package com.qihoo.yunpan.phone;

import android.content.Intent;

import com.qihoo.yunpan.phone.activity.MainActivity;

class StartMainRunnable implements Runnable {
    final MainProxyActivity activity;

    StartMainRunnable(MainProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.launch(this.activity, new Intent());
        this.activity.finish();
    }
}
