package com.qihoo.yunpan.core.update;

import android.os.AsyncTask;

/**
 * 在线程池里执行的 AsyncTask。start() 启动它，多个任务可以同时运行。
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> start(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
