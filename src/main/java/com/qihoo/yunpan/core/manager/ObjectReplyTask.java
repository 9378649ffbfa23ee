/*
 * When run, passes the captured value, of any type, to the callback's success method unchanged.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

class ObjectReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final Object value;

    ObjectReplyTask(TaskDispatcher dispatcher, ResultCallback callback, Object value) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // A null callback throws a NullPointerException here.
        callback.onSuccess(value);
    }
}
