/*
 * When run, passes the captured list to the callback's success method as one object, without
 * copying or iterating it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.update.ResultCallback;

import java.util.ArrayList;

class ListDispatchTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final ArrayList list;

    ListDispatchTask(TaskDispatcher dispatcher, ResultCallback callback, ArrayList list) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // A null callback throws a NullPointerException; an empty or null list is delivered
        // unchanged.
        callback.onSuccess(list);
    }
}
