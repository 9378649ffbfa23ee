package com.qihoo.yunpan.core.update;

/**
 * 异步操作的结果，在主线程上收到。
 */
public interface ResultCallback {
    Object onSuccess(Object data);

    Object onFailure(Object data);
}
