package com.qihoo.yunpan.core.update;

/**
 * An asynchronous operation with progress (result and progress are mostly Bundles), received on the
 * main thread.
 * Implementations that do not care about progress or cancel may leave out these two methods.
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
