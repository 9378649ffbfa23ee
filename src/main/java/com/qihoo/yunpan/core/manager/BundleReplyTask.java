/*
 * Holds a callback and a Bundle captured at construction and, when run, hands that same Bundle to
 * the callback's success method.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.update.BundleCallback;

class BundleReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final BundleCallback callback;
    private final Bundle bundle;

    BundleReplyTask(TaskDispatcher dispatcher, BundleCallback callback, Bundle bundle) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The callback must be non-null, or run throws a NullPointerException; a null bundle is
        // passed on as is.
        callback.onSuccess(bundle);
    }
}
