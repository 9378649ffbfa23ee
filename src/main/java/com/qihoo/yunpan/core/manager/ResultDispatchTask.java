/*
 * Passes the captured NetResult to the callback's failure method when run, with no checks on
 * either value.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

class ResultDispatchTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final NetResult data;

    ResultDispatchTask(TaskDispatcher dispatcher, ResultCallback callback, NetResult data) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A null callback throws a NullPointerException; a null result is delivered as is.
        callback.onFailure(data);
    }
}
