/*
 * When run, reports the captured NetResult through the failure method of a BundleCallback rather
 * than a ResultCallback.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.NetResult;

class ResultReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final BundleCallback callback;
    private final NetResult data;

    ResultReplyTask(TaskDispatcher dispatcher, BundleCallback callback, NetResult data) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // The callback must be non-null; the result is passed on unchecked.
        callback.onFailure(data);
    }
}
