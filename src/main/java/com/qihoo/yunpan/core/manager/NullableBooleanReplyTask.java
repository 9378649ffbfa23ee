/*
 * When run, passes the captured flag to the callback's success method, boxed as a Boolean, and
 * does nothing if no callback was given.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

class NullableBooleanReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final boolean flag;

    NullableBooleanReplyTask(TaskDispatcher dispatcher, ResultCallback callback, boolean flag) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        // A null callback is allowed and silently skips delivery.
        if (callback != null) {
            callback.onSuccess(flag);
        }
    }
}
