/*
 * When run, reports the captured NetResult as a failure through the callback, unchanged.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

class ResultFailureNotifier implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final NetResult data;

    ResultFailureNotifier(TaskDispatcher dispatcher, ResultCallback callback, NetResult data) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // The callback must be non-null; the result is neither checked nor copied.
        callback.onFailure(data);
    }
}
