/*
 * Applies one page of albums to a CloudAlbumFragment, where pageIndex is the position the page
 * starts at and 0 marks the first page. The loading flag is cleared before the attachment check,
 * so a detached fragment is not left loading. A success is applied only while the category is "1".
 * The first page is cached, a non-empty page advances loadOffset and reveals the list, an empty
 * first page shows the no-album or no-file view, and the page is appended to the AlbumAdapter. A
 * failure shows the error and falls back to cached albums.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.util.ArrayList;

class CloudAlbumPageCallback implements ResultCallback {
    final CloudAlbumFragment fragment;
    private final ActionListener selectionListener;
    private final int pageIndex;

    CloudAlbumPageCallback(CloudAlbumFragment cloudAlbumFragment, int pageIndex, ActionListener actionListener) {
        this.fragment = cloudAlbumFragment;
        this.pageIndex = pageIndex;
        this.selectionListener = actionListener;
    }

    @Override
    public Object onSuccess(Object obj) {
        this.fragment.loading = false;
        if (!this.fragment.isAdded()) {
            return null;
        }
        if (this.fragment.category.equals(String.valueOf(1))) {
            this.fragment.onLoadFinished();
            CloudAlbumFragment.stopPageLoading(this.fragment);
            CloudAlbumFragment.setLoadingState(this.fragment, false);
            this.fragment.albums = (ArrayList) obj;
            if (this.pageIndex == 0) {
                // The cache is written only for pageIndex 0.
                this.fragment.coreManager.getCacheManager().saveAlbums(this.fragment.albums);
            }
            if (this.fragment.albums.size() > 0) {
                // The next page starts after this one (e.g. page 100 with 100 albums gives 200).
                CloudAlbumFragment.loadOffset = this.pageIndex + this.fragment.albums.size();
                this.fragment.tabBar.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(View.GONE, this.fragment.noAlbumView);
                CloudAlbumFragment.hideEmptyViews(this.fragment);
                CloudAlbumFragment.stopPageLoading(this.fragment);
                this.fragment.emptyContainer.removeAllViews();
                ViewUtils.setVisibility(View.VISIBLE, this.fragment.refreshView);
                ViewUtils.setVisibility(View.VISIBLE, this.fragment.selectButton);
            } else if (this.pageIndex == 0) {
                ViewUtils.setVisibility(View.GONE, this.fragment.selectButton);
                if (!this.fragment.coreManager.getAccountManager().account.hasAlbums()) {
                    CloudAlbumFragment.showNoAlbumView(this.fragment);
                } else {
                    CloudAlbumFragment.showNoFileView(this.fragment);
                }
            }
            if (this.fragment.albumAdapter == null) {
                this.fragment.albumAdapter = new AlbumAdapter(this.fragment, this.fragment.getActivity(), this.fragment.listView, this.fragment.albums);
            }
            this.fragment.albumAdapter.setSelectionListener(this.selectionListener);
            // The adapter is attached to the list only while it is empty, so later pages are
            // appended without setting the list's adapter again.
            if (this.fragment.albumAdapter.getCount() == 0) {
                this.fragment.listView.setAdapter(this.fragment.albumAdapter);
            }
            this.fragment.albumAdapter.appendAlbums(this.fragment.albums, this.pageIndex);
            this.fragment.albumAdapter.notifyDataSetChanged();
            ViewUtils.setVisibility(View.GONE, this.fragment.loadingView);
            // The footers are cleared and the plain footer is re-added, so one plain footer
            // remains after each page.
            this.fragment.listView.removeFooterView(this.fragment.footerView);
            this.fragment.listView.removeFooterView(this.fragment.loadingFooter);
            this.fragment.listView.addFooterView(this.fragment.footerView);
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        this.fragment.loading = false;
        if (!this.fragment.isAdded()) {
            return null;
        }
        this.fragment.onLoadFinished();
        this.fragment.showError((NetResult) obj);
        // After a failure, cached albums are requested with an AlbumLoadCallback that receives
        // this callback and the selection listener.
        this.fragment.coreManager.getCacheManager().loadCachedAlbums(new AlbumLoadCallback(this, this.selectionListener));
        return null;
    }
}
