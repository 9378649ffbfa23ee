package com.qihoo.yunpan.core.update;

import android.os.AsyncTask;

/**
 * An AsyncTask run on a thread pool. start() starts it; several tasks can run at once.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> start(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
