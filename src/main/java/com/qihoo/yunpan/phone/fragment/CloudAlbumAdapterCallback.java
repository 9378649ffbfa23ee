/*
 * Applies the result of an album-list request to a CloudAlbumFragment, passing the given mode on
 * to the adapter. On success, while the fragment is attached and its category is "1", it hides the
 * loading view and stores the returned list in the fragment's albums field. It then creates the
 * AlbumAdapter on first use, gives it the listener and the list, and updates the select button,
 * tab bar and list view. On failure it hides the loading and refresh views.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.util.ArrayList;

class CloudAlbumAdapterCallback implements ResultCallback {
    final CloudAlbumFragment fragment;
    private final int mode;
    private final ActionListener listener;

    CloudAlbumAdapterCallback(CloudAlbumFragment cloudAlbumFragment, ActionListener actionListener, int mode) {
        this.fragment = cloudAlbumFragment;
        this.listener = actionListener;
        this.mode = mode;
    }

    @Override
    public Object onSuccess(Object obj) {
        // A reply can arrive after the fragment is detached, so the method returns early and
        // touches none of its views.
        if (!this.fragment.isAdded()) {
            return null;
        }
        // Results are applied only while the category is "1"; for any other category the list is
        // dropped and null is returned.
        if (this.fragment.category.equals(String.valueOf(1))) {
            ViewUtils.setVisibility(View.GONE, this.fragment.loadingView);
            this.fragment.albums = (ArrayList) obj;
            if (this.fragment.albumAdapter == null) {
                this.fragment.albumAdapter = new AlbumAdapter(this.fragment, this.fragment.getActivity(), this.fragment.listView, this.fragment.albums);
            }
            this.fragment.albumAdapter.setSelectionListener(this.listener);
            this.fragment.albumAdapter.setAlbums(this.fragment.albums, this.mode);
            if (this.fragment.albums.isEmpty()) {
                ViewUtils.setVisibility(View.GONE, this.fragment.selectButton);
            } else {
                ViewUtils.setVisibility(View.VISIBLE, this.fragment.selectButton);
            }
            this.fragment.tabBar.setVisibility(View.VISIBLE);
            ViewUtils.setVisibility(View.GONE, this.fragment.noAlbumView);
            if (this.fragment.listView != null) {
                ViewUtils.setVisibility(this.fragment.albums.isEmpty() ? View.GONE : View.VISIBLE, this.fragment.selectButton);
                this.fragment.listView.setAdapter(this.fragment.albumAdapter);
            }
            this.fragment.albumAdapter.notifyDataSetChanged();
            // Empty-state views are cleared only when the adapter ends up with at least one row.
            if (this.fragment.albumAdapter.getCount() > 0) {
                CloudAlbumFragment.hideEmptyViews(this.fragment);
                CloudAlbumFragment.stopPageLoading(this.fragment);
                this.fragment.emptyContainer.removeAllViews();
                ViewUtils.setVisibility(View.VISIBLE, this.fragment.refreshView);
            }
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        if (!this.fragment.isAdded()) {
            return null;
        }
        ViewUtils.setVisibility(View.GONE, this.fragment.loadingView);
        ViewUtils.setVisibility(View.GONE, this.fragment.refreshView);
        return null;
    }
}
