/*
 * Shows a toast of the given message whenever run is called, so the toast can be passed anywhere a
 * Runnable is accepted.
 */
package com.qihoo.yunpan.core.update;

import android.content.Context;

class MessageToastRunnable implements Runnable {
    private final String message;
    private final Context context;

    MessageToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        ViewUtils.showToast(context, message);
    }
}
