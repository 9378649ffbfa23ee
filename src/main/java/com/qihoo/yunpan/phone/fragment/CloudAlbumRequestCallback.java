/*
 * Ends a refresh request for a CloudAlbumFragment when it answers, doing nothing while the
 * fragment is detached. Success calls setRefreshing with false; failure calls it with true and
 * then shows the NetResult error.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

class CloudAlbumRequestCallback implements ResultCallback {
    final CloudAlbumFragment fragment;

    CloudAlbumRequestCallback(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public Object onSuccess(Object obj) {
        if (!this.fragment.isAdded()) {
            return null;
        }
        CloudAlbumFragment.setRefreshing(this.fragment, false, true);
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        if (!this.fragment.isAdded()) {
            return null;
        }
        CloudAlbumFragment.setRefreshing(this.fragment, true, true);
        this.fragment.showError((NetResult) obj);
        return null;
    }
}
