/*
 * When run, reports success with the constant true, so no flag needs to be captured.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

class TrueReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;

    TrueReplyTask(TaskDispatcher dispatcher, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void run() {
        // true is boxed to a Boolean; the callback must be non-null.
        callback.onSuccess(true);
    }
}
