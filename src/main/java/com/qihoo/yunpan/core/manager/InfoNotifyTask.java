/*
 * Delivers the FileItem captured at construction to the callback's success method when run,
 * unchanged and with no check.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ResultCallback;

class InfoNotifyTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final FileItem info;

    InfoNotifyTask(TaskDispatcher dispatcher, ResultCallback callback, FileItem info) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        // A null callback makes run throw a NullPointerException; a null item is passed through as
        // is.
        callback.onSuccess(info);
    }
}
