/*
 * Applies the result of one album page load to the fragment's views. Each callback remembers the
 * request key it was made for, and on success it acts only if the fragment's requestKey still
 * equals that key, so a reply to an older request is dropped. An empty result hides the list
 * decorations and shows either the no-file view or the empty view. A non-empty result fills the
 * adapter and advances loadOffset. A matching success ends by resetting the footers and stopping
 * refresh; a failure shows the empty view and completes the pull-to-refresh.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.util.ArrayList;

class CloudAlbumLoadCallback implements ResultCallback {
    final CloudAlbumFragment albumFragment;
    private final String expectedKey;
    private final boolean isFirstPage;

    CloudAlbumLoadCallback(CloudAlbumFragment fragment, String key, boolean firstPage) {
        this.albumFragment = fragment;
        this.expectedKey = key;
        this.isFirstPage = firstPage;
    }

    @Override
    public Object onSuccess(Object result) {
        if (this.albumFragment.requestKey.equals(this.expectedKey)) {
            ArrayList items = (ArrayList) result;
            if (items.isEmpty()) {
                // The adapter is still handed the empty list under this key, so its old rows are
                // replaced.
                albumFragment.fileAdapter.setFiles(items, this.expectedKey, 0);
                if (this.albumFragment.fileAdapter.getCount() == 0) {
                    albumFragment.listView.setAdapter(albumFragment.fileAdapter);
                }
                ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.bannerView});
                ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.headerView});
                ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.tipView});
                ViewUtils.setVisibility(View.GONE, new View[]{albumFragment.refreshView});
                // The empty view (load failed, retry) appears only for a page that is not the
                // first (the cached page after a failure); an empty first page has no photos.
                if (!this.isFirstPage) {
                    ViewUtils.setVisibility(View.GONE, new View[]{albumFragment.guideView});
                    ViewUtils.setVisibility(View.VISIBLE, new View[]{albumFragment.emptyView});
                } else {
                    CloudAlbumFragment.showNoFileView(albumFragment);
                }
            } else {
                // loadOffset is worked out from the adapter's count before setFiles runs, so it
                // reflects the page already shown. For example, a previous full page of 100 moves
                // the offset from 100 to 200. A previous page of 40 sets the offset to this
                // result's size, such as 37. An empty adapter leaves the offset unchanged.
                if (albumFragment.fileAdapter.getCount() != 0) {
                    if (this.albumFragment.fileAdapter.getCount() == 100) {
                        CloudAlbumFragment.loadOffset += 100;
                    } else {
                        CloudAlbumFragment.loadOffset = items.size();
                    }
                }
                // Must be read before setFiles replaces the adapter's category.
                if (!this.albumFragment.fileAdapter.category.equals(this.expectedKey)) {
                    // A change of category reattaches the adapter to the list view before the new
                    // rows are set.
                    albumFragment.listView.setAdapter(albumFragment.fileAdapter);
                }
                albumFragment.fileAdapter.setFiles(items, this.expectedKey, 0);
                ViewUtils.setVisibility(View.GONE, new View[]{albumFragment.headerView, albumFragment.emptyView, albumFragment.guideView});
                ViewUtils.setVisibility(View.VISIBLE, new View[]{albumFragment.refreshView});
            }
            ViewUtils.setVisibility(View.GONE, new View[]{albumFragment.progressView});
            // Both footers are removed before footerView is added back, so footerView appears once
            // and noMoreFooter is gone, however many loads came before.
            albumFragment.listView.removeFooterView(albumFragment.footerView);
            albumFragment.listView.removeFooterView(albumFragment.noMoreFooter);
            albumFragment.listView.addFooterView(albumFragment.footerView);
            CloudAlbumFragment.setRefreshing(albumFragment, false, true);
        }
        return null;
    }

    @Override
    public Object onFailure(Object result) {
        // Failure is handled whatever the request key, unlike success.
        ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.progressView});
        ViewUtils.setVisibility(View.VISIBLE, new View[]{this.albumFragment.refreshView});
        if (this.albumFragment.fileAdapter.getCount() == 0) {
            albumFragment.listView.setAdapter(albumFragment.fileAdapter);
        }
        ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.headerView});
        ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.tipView});
        ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.refreshView});
        ViewUtils.setVisibility(View.GONE, new View[]{this.albumFragment.guideView});
        ViewUtils.setVisibility(View.VISIBLE, new View[]{this.albumFragment.emptyView});
        // Completing the refresh stops the pull-to-refresh indicator even when the list stays
        // empty.
        albumFragment.refreshView.onRefreshComplete();
        return null;
    }
}
