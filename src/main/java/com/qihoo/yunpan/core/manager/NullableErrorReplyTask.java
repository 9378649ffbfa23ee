/*
 * When run, reports the captured exception through the callback's failure method, unless the
 * callback is null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

class NullableErrorReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final Exception error;

    NullableErrorReplyTask(TaskDispatcher dispatcher, ResultCallback callback, Exception error) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (callback != null) {
            // A missing callback drops the error silently; the error itself may be null and is not
            // checked.
            callback.onFailure(error);
        }
    }
}
