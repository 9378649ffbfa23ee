/*
 * Background start-up work for the proxy activity. It loads the media file list and tells the
 * handler when loading starts (message 0) and when the start screen may close (message 1). A
 * counter on the activity, guarded by the activity's monitor, makes sure only one such thread does
 * the work at a time.
 */
package com.qihoo.yunpan.phone;

import android.os.Handler;

import com.qihoo.vplayer.Globals;

class StartupThread extends Thread {
    public StartupThread(MainProxyActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    final MainProxyActivity activity;
    private Handler handler;
    /**
     * Set when the thread is constructed, not when it starts, so time spent before start counts
     * toward the delay.
     */
    long startTime = System.currentTimeMillis();

    public void run() {
        // If another loader is already running, this thread returns before sending any message.
        synchronized (this.activity) {
            if ((this.activity.runningLoaders > 0)) {
                return;
            }
            this.activity.runningLoaders += 1;

        }
        this.handler.sendEmptyMessage(0);

        // An empty firstStart setting selects the full media store scan, and otherwise the stored
        // file list is loaded.
        if (Globals.getSettingKeyString("firstStart", this.activity).equals("")) {
            Globals.GetFromMidiaStroe(this.activity);
        } else {
            Globals.getFilelist(this.activity);
        }
        // Keep the start screen up for about one second in total
        long l = 1000L - (System.currentTimeMillis() - this.startTime);
        // Example: loading that took 300 ms gives a 700 ms delay, while 1500 ms of loading gives
        // -500, which is replaced by 10 ms.
        if (l < 0L) {
            l = 10L;
        }
        this.handler.sendEmptyMessageDelayed(1, l);

        // Releasing the slot after message 1 is queued lets a later thread run the load again.
        synchronized (this.activity) {
            this.activity.runningLoaders -= 1;
        }
    }

}
