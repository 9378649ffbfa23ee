/*
 * Delivers the captured list, as a single value, to the callback's success method once run is
 * called.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

import java.util.ArrayList;

class ListNotifyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final ArrayList list;

    ListNotifyTask(TaskDispatcher dispatcher, ResultCallback callback, ArrayList list) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // No null check on the callback; the list is handed over as is, even when empty.
        callback.onSuccess(list);
    }
}
