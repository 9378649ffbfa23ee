/*
 * When run, forwards the captured NetResult to the callback's failure method without inspecting
 * it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

class ResultNotifyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final NetResult data;

    ResultNotifyTask(TaskDispatcher dispatcher, ResultCallback callback, NetResult data) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A null callback throws here; the result may be null and is passed on.
        callback.onFailure(data);
    }
}
