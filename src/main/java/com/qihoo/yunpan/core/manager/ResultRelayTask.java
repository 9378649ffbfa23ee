/*
 * When run, relays the captured NetResult to the callback's failure method without checking it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

class ResultRelayTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final NetResult data;

    ResultRelayTask(TaskDispatcher dispatcher, ResultCallback callback, NetResult data) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A null callback throws a NullPointerException; a null result is delivered unchanged.
        callback.onFailure(data);
    }
}
