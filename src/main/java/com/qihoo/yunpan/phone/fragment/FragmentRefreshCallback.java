/*
 * Passes a photo reload result on to the GalleryFragment held by a RemoveItemCallback. Success
 * calls onReloaded(false, true) and failure calls onReloaded(true, true). The result object is
 * ignored either way.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.update.ResultCallback;

class FragmentRefreshCallback implements ResultCallback {

    final RemoveItemCallback callback;

    FragmentRefreshCallback(RemoveItemCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Object onSuccess(Object obj) {
        // A detached fragment skips the reload callback.
        if (callback.fragment.isAdded()) {
            callback.fragment.onReloaded(false, true);
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        if (callback.fragment.isAdded()) {
            callback.fragment.onReloaded(true, true);
        }
        return null;
    }
}
