/*
 * When run, delivers the captured Pair to the callback's success method only if the cancel token
 * has not been cancelled by then.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.phone.fragment.dialog.CancelToken;
import com.qihoo.yunpan.core.update.ResultCallback;

class PausableTaskReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final CancelToken state;
    private final ResultCallback callback;
    private final Pair pair;

    PausableTaskReplyTask(TaskDispatcher dispatcher, CancelToken state, ResultCallback callback, Pair pair) {
        this.dispatcher = dispatcher;
        this.state = state;
        this.callback = callback;
        this.pair = pair;
    }

    @Override
    public void run() {
        // Cancellation is checked at run time, not at construction, so a cancel after the task is
        // created but before it runs suppresses delivery; state must be non-null.
        if (!state.isCancelled()) {
            callback.onSuccess(pair);
        }
    }
}
