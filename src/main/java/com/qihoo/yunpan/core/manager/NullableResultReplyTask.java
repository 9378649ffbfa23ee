/*
 * When run, reports the captured NetResult through the callback's failure method, and does nothing
 * if the callback is null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

class NullableResultReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final NetResult data;

    NullableResultReplyTask(TaskDispatcher dispatcher, ResultCallback callback, NetResult data) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null) {
            // Only the callback is checked before this call; a null result is passed on unchanged.
            callback.onFailure(data);
        }
    }
}
