package com.qihoo.yunpan.core.update;

/**
 * Result of an asynchronous operation, received on the main thread.
 */
public interface ResultCallback {
    Object onSuccess(Object data);

    Object onFailure(Object data);
}
