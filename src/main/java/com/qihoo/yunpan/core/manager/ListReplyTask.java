/*
 * When run, hands the captured list to the callback's success method unchanged.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

import java.util.ArrayList;

class ListReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final ArrayList list;

    ListReplyTask(TaskDispatcher dispatcher, ResultCallback callback, ArrayList list) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // The callback must be set, or run throws a NullPointerException; the list is not checked
        // or copied here.
        callback.onSuccess(list);
    }
}
