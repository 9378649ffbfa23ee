/*
 * When run, passes the captured Pair to the callback's success method as a single object, without
 * unpacking it.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.update.ResultCallback;

class PairNotifyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final Pair pair;

    PairNotifyTask(TaskDispatcher dispatcher, ResultCallback callback, Pair pair) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.pair = pair;
    }

    @Override
    public void run() {
        // The callback must be non-null.
        callback.onSuccess(pair);
    }
}
