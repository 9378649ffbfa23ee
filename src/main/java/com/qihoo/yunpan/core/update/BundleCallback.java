package com.qihoo.yunpan.core.update;

/**
 * 带进度的异步操作（结果与进度多为 Bundle），在主线程上收到。
 * 不关心进度或取消的实现可以不写这两个方法。
 */
public interface BundleCallback {
    Object onSuccess(Object data);

    Object onFailure(Object data);

    default Object onProgress(Object data) {
        return null;
    }

    default Object onCancel(Object data) {
        return null;
    }
}
