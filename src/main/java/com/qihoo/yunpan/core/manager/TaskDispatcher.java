/*
 * Returns manager results to callers on the main thread. Every public method wraps the callback
 * and its value in a Runnable and posts it to a Handler on the main Looper, so callbacks run there
 * in the order they were posted. success(ResultCallback, Object) picks the wrapper by the value's
 * runtime type, and the failure methods pick it by whether the error is already a NetResult.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.phone.fragment.dialog.CancelToken;

import java.util.ArrayList;

/**
 * Posts the managers' results to the main thread, wrapped in the reply runnables of this package.
 */
public class TaskDispatcher {
    final CoreManager owner;
    /**
     * The handler is bound to the main Looper at construction, whatever thread creates the
     * dispatcher.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TaskDispatcher(CoreManager owner) {
        this.owner = owner;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    public void success(ResultCallback cb, Object value) {
        // The checks run in order and the first match wins; a null value fails every instanceof
        // test and so reaches the null branch.
        if (value instanceof FileItem) {
            post(new InfoReplyTask(this, cb, (FileItem) value));
        } else if (value instanceof ArrayList) {
            post(new ListReplyTask(this, cb, (ArrayList) value));
        } else if (value instanceof Pair) {
            post(new PairReplyTask(this, cb, (Pair) value));
        } else if (value instanceof String) {
            post(new StringReplyTask(this, cb, (String) value));
        } else if (value == null) {
            post(new NullReplyTask(this, cb));
        } else if (Boolean.TRUE.equals(value)) {
            post(new TrueReplyTask(this, cb));
        } else {
            post(new ObjectReplyTask(this, cb, value));
        }
    }

    /** Success unless the token was cancelled by the time the reply runs. */
    public void successUnlessCancelled(CancelToken token, ResultCallback cb, Pair pair) {
        // Without a token there is nothing to check, so the pair goes straight to a plain pair
        // reply.
        if (token == null) {
            post(new PairReplyTask(this, cb, pair));
        } else {
            post(new PausableTaskReplyTask(this, token, cb, pair));
        }
    }

    public void success(BundleCallback cb, Bundle bundle) {
        post(new BundleReplyTask(this, cb, bundle));
    }

    public void progress(final BundleCallback cb, final Bundle bundle) {
        post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other methods, this one uses an inline Runnable that calls onProgress
                // directly on the main thread.
                cb.onProgress(bundle);
            }
        });
    }

    public void failure(BundleCallback cb, NetResult error) {
        post(new ResultReplyTask(this, cb, error));
    }

    /** Failure; a null callback is skipped. */
    public void failure(ResultCallback cb, NetResult error) {
        post(new NullableResultReplyTask(this, cb, error));
    }

    /** Failure with any exception: NetResults as they are, others wrapped. */
    public void failure(ResultCallback cb, Throwable t) {
        // NetResults pass through unchanged. Other Exceptions and non-Exception Throwables are
        // both wrapped in a new NetResult, but they are posted with different reply tasks.
        if (t instanceof NetResult) {
            failure(cb, (NetResult) t);
        } else if (t instanceof Exception) {
            post(new NullableErrorReplyTask(this, cb, new NetResult(t)));
        } else {
            post(new NullableErrorNotifyTask(this, cb, new NetResult(t)));
        }
    }

    /** Reports success, then stores each e-mail address in the recipient book. */
    public void contactsSynced(ResultCallback cb, boolean flag, ArrayList<String> emails) {
        post(new ContactsSyncTask(this, cb, flag, emails));
    }
}
