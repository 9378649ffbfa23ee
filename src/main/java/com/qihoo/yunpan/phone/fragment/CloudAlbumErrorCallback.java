/*
 * Clears selection state on a CloudAlbumFragment after a list operation. A loaded result zeroes
 * the checked count and resets the list state, while cancellation keeps the base behaviour and
 * only adds a debug log.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

class CloudAlbumErrorCallback extends EmptyCallback<List<FileItem>> {
    final CloudAlbumFragment fragment;

    CloudAlbumErrorCallback(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void onListLoaded(List<FileItem> list) {
        this.fragment.setCheckedCount(0);
        CloudAlbumFragment.updateListState(this.fragment, 0);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        Logger.debug("CloudAlbumFragment", "onFailure: ");
    }
}
