/*
 * When run, hands the captured exception to the callback's failure method, and skips delivery
 * entirely when the callback is null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

class NullableErrorNotifyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final Exception error;

    NullableErrorNotifyTask(TaskDispatcher dispatcher, ResultCallback callback, Exception error) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (callback != null) {
            // Only the callback is checked; a null error is passed through as is.
            callback.onFailure(error);
        }
    }
}
