/*
 * When run, passes the captured text to the callback's success method unchanged.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

class StringReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final String text;

    StringReplyTask(TaskDispatcher dispatcher, ResultCallback callback, String text) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        // The callback must be non-null; null or empty text is delivered as is.
        callback.onSuccess(text);
    }
}
