/*
 * When an item is updated, resets the fragment's list state and reloads content for the account's
 * current category. Category 1 reloads the timeline in viewMode 0 and otherwise the album range;
 * other categories reload files. Both non-timeline reloads start at 0 and ask for as many entries
 * as the file adapter currently holds, so the range already on screen is refetched.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.ArrayList;

class CloudAlbumItemCallback extends EmptyCallback<ArrayList<FileItem>> {
    final CloudAlbumFragment fragment;

    CloudAlbumItemCallback(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void onItemUpdated(FileItem item) {
        CloudAlbumFragment.updateListState(this.fragment, 0);
        String str = String.valueOf(this.fragment.coreManager.getAccountManager().account.getCategory());
        if (Integer.valueOf(str).intValue() == 1) {
            if (this.fragment.viewMode == 0) {
                CloudAlbumFragment.loadTimeline(this.fragment, "0", "300", true);
            } else {
                CloudAlbumFragment.loadAlbumsByRange(this.fragment, this.fragment.actionListener, 0, this.fragment.fileAdapter.getCount(), false);
            }
        } else {
            CloudAlbumFragment.loadFiles(this.fragment, str, 0, this.fragment.fileAdapter.getCount());
        }
    }
}
