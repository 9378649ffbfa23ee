/*
 * Reacts to a finished delete for a CloudAlbumFragment. Only requestType 3 reloads content: it
 * reads the account's category into the fragment. For category 1 it reloads the timeline or the
 * album range; for other categories it removes the checked items from the file adapter and reloads
 * files. Every call ends by zeroing the checked count and resetting the list state.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

class CloudAlbumDeleteCallback extends EmptyCallback<List<FileItem>> {
    final CloudAlbumFragment fragment;
    private final int requestType;

    CloudAlbumDeleteCallback(CloudAlbumFragment cloudAlbumFragment, int requestType) {
        this.fragment = cloudAlbumFragment;
        this.requestType = requestType;
    }

    @Override
    public void onListLoaded(List<FileItem> list) {
        Logger.debug("w.w", "onSuccess");
        if (this.requestType == 3) {
            String category = String.valueOf(this.fragment.coreManager.getAccountManager().account.getCategory());
            this.fragment.category = category;
            if (Integer.valueOf(category).intValue() == 1) {
                if (this.fragment.viewMode == 0) {
                    CloudAlbumFragment.loadTimeline(this.fragment, "0", "300", true);
                } else {
                    CloudAlbumFragment.loadAlbumsByRange(this.fragment, this.fragment.actionListener, CloudAlbumFragment.loadOffset, CloudAlbumFragment.PAGE_SIZE, true);
                }
            } else {
                this.fragment.fileAdapter.removeItems(this.fragment.fileAdapter.getCheckedItems());
                // When the removal empties the adapter, the empty text is shown, the guide is
                // hidden and files are requested from offset 0.
                if (this.fragment.fileAdapter.getCount() == 0) {
                    ViewUtils.setVisibility(View.VISIBLE, this.fragment.emptyText);
                    ViewUtils.setVisibility(View.GONE, this.fragment.guideView);
                    CloudAlbumFragment.loadFiles(this.fragment, category, 0, CloudAlbumFragment.PAGE_SIZE);
                }
                // Resets the shared static offset so the following load starts from the first
                // page.
                CloudAlbumFragment.loadOffset = 0;
                CloudAlbumFragment.loadFiles(this.fragment, category, CloudAlbumFragment.loadOffset, CloudAlbumFragment.PAGE_SIZE);
            }
        }
        this.fragment.setCheckedCount(0);
        CloudAlbumFragment.updateListState(this.fragment, 0);
    }
}
