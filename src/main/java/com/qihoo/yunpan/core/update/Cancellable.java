package com.qihoo.yunpan.core.update;

/**
 * 可以取消的工作或状态。release() 释放它持有的对象。
 */
public interface Cancellable {
    void cancel();

    boolean isCancelled();

    void release();
}
