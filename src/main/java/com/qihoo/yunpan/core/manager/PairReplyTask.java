/*
 * Delivers the captured Pair, whole and unchanged, to the callback's success method when run.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.update.ResultCallback;

class PairReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final Pair pair;

    PairReplyTask(TaskDispatcher dispatcher, ResultCallback callback, Pair pair) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.pair = pair;
    }

    @Override
    public void run() {
        // No null check on the callback here.
        callback.onSuccess(pair);
    }
}
