/*
 * When run, signals success to the callback with a null value and carries no payload.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

class NullReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;

    NullReplyTask(TaskDispatcher dispatcher, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback must be non-null.
        callback.onSuccess(null);
    }
}
