/*
 * Reacts to a pull-to-refresh on the album by tagging the refresh view with the fragment's
 * refreshTag and reloading from the start. The loader is chosen from the account's category and
 * the fragment's viewMode.
 */
package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.OnRefreshListener;

class CloudAlbumRefreshListener implements OnRefreshListener {
    final CloudAlbumFragment albumFragment;

    CloudAlbumRefreshListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Album 1 in display mode 0 reloads through loadTimeline; every other case resets
        // loadOffset to 0 and requests the first 100.
        albumFragment.refreshView.setTag(CloudAlbumFragment.refreshTag);
        // The category is converted to a string and parsed back, so the same value serves as the
        // numeric test and as the album id passed to loadFiles.
        String albumId = String.valueOf(this.albumFragment.coreManager.getAccountManager().account.getCategory());
        if (Integer.valueOf(albumId).intValue() == 1) {
            if (albumFragment.viewMode == 0) {
                CloudAlbumFragment.loadTimeline(this.albumFragment, "0", "300", true);
            } else {
                CloudAlbumFragment.loadOffset = 0;
                CloudAlbumFragment.loadAlbumsByRange(albumFragment, this.albumFragment.actionListener, CloudAlbumFragment.loadOffset, CloudAlbumFragment.PAGE_SIZE, false);
            }
        } else {
            CloudAlbumFragment.loadOffset = 0;
            CloudAlbumFragment.loadFiles(albumFragment, albumId, CloudAlbumFragment.loadOffset, CloudAlbumFragment.PAGE_SIZE);
        }
    }
}
