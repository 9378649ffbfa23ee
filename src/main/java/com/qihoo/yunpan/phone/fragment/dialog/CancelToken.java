/*
 * Cancellable backed by a single flag: cancel sets it for good, isCancelled reads it, and release
 * does nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import com.qihoo.yunpan.core.update.Cancellable;

public class CancelToken implements Cancellable {
    private boolean cancelled = false;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void release() {
    }
}
