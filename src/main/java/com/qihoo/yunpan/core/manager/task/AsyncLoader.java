package com.qihoo.yunpan.core.manager.task;

/**
 * A piece of background work handed to TransferManager.submit(): load() runs on the manager's
 * worker thread. cancel() only sets the flag that load() checks between items.
 */
public abstract class AsyncLoader implements Runnable {
    public final String tag;
    protected volatile boolean cancelled = false;

    public AsyncLoader(String tag) {
        this.tag = tag;
    }

    public abstract Object load();

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (!cancelled) {
            load();
        }
    }
}
