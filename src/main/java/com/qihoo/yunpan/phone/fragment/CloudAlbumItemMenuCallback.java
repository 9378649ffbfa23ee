/*
 * Receives the result of the download dialog started from an item's menu button. Only a loaded
 * list causes a redraw, which reaches the album adapter through the menu listener's fragment.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.ActionCallback;

class CloudAlbumItemMenuCallback implements ActionCallback<FileItem> {
    final CloudAlbumItemMenuListener parentClick;

    CloudAlbumItemMenuCallback(CloudAlbumItemMenuListener cloudAlbumItemMenuListener) {
        this.parentClick = cloudAlbumItemMenuListener;
    }

    /**
     * Updates and cancellation leave the list as it is.
     */
    @Override
    public void onItemUpdated(FileItem fileItem) {
    }

    @Override
    public void onListLoaded(FileItem fileItem) {
        this.parentClick.albumFragment.fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled() {
    }
}
