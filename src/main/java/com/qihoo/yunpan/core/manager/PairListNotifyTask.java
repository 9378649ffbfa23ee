/*
 * When run, nests the list and flag in a Pair keyed by the file item's id and passes it to the
 * callback's success method, unless the callback is null.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ResultCallback;

import java.util.ArrayList;

class PairListNotifyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final FileItem info;
    private final ArrayList list;
    private final boolean flag;
    private final ResultCallback callback;

    PairListNotifyTask(TaskDispatcher dispatcher, FileItem info, ArrayList list, boolean flag, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.info = info;
        this.list = list;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The pair is built before the null check, so info must be non-null even without a
        // callback; the result has the shape (info.id, (list, flag)), with flag boxed as a
        // Boolean.
        Pair pair = new Pair<>(info.id, new Pair<>(list, flag));
        if (callback != null) {
            callback.onSuccess(pair);
        }
    }
}
