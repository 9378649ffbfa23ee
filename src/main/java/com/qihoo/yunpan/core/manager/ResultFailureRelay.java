/*
 * Delivers the captured NetResult to the callback's failure method once run is called.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

class ResultFailureRelay implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final NetResult data;

    ResultFailureRelay(TaskDispatcher dispatcher, ResultCallback callback, NetResult data) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // No null check on the callback; a null result is passed through unchanged.
        callback.onFailure(data);
    }
}
