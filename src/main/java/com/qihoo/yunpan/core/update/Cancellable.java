package com.qihoo.yunpan.core.update;

/**
 * Work or state that can be cancelled. release() frees the objects it holds.
 */
public interface Cancellable {
    void cancel();

    boolean isCancelled();

    void release();
}
