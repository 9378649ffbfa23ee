/*
 * When run, passes the captured FileItem straight to the callback's success method, with no
 * transformation.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ResultCallback;

class InfoReplyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final FileItem info;

    InfoReplyTask(TaskDispatcher dispatcher, ResultCallback callback, FileItem info) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        // The callback must be non-null here; the item itself may be null and is not checked.
        callback.onSuccess(info);
    }
}
