/*
 * Puts the result of an album list load on screen for the fragment reached through a
 * CloudAlbumPageCallback. A successful load stores the list on the fragment, builds the
 * AlbumAdapter on first use, and gives it the selection listener and the albums. It then swaps the
 * loading and progress views for the content and status views. A failed load only hides the
 * progress view, and both paths end by resetting the list footer.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
class AlbumLoadCallback implements ResultCallback {
	final CloudAlbumPageCallback page;
	private final ActionListener selectionListener;

	AlbumLoadCallback(CloudAlbumPageCallback page, ActionListener listener) {
		this.page = page;
		this.selectionListener = listener;
	}

	@Override
	public Object onSuccess(Object param) {
		// A fragment that is no longer added has no usable views, so the result is dropped.
		if (!page.fragment.isAdded()) {
			return null;
		}
		page.fragment.albums = (ArrayList) param;
		if (page.fragment.albumAdapter == null) {
			page.fragment.albumAdapter = new AlbumAdapter(
					page.fragment, page.fragment.getActivity(),
					page.fragment.listView, page.fragment.albums);
		}
		// This is set on every success, so a reused adapter also gets the current listener.
		page.fragment.albumAdapter.setSelectionListener(selectionListener);
		page.fragment.contentView.setVisibility(View.VISIBLE);
		// Hides the loading view once data is in.
		ViewUtils.setVisibility(View.GONE, page.fragment.loadingView);
		// The adapter is attached only while it still reports zero items, which is before
		// setAlbums below fills it.
		if (page.fragment.albumAdapter.getCount() == 0)
			page.fragment.listView
					.setAdapter(page.fragment.albumAdapter);
		// The cached albums are shown in the adapter, new or reused.
		page.fragment.albumAdapter.setAlbums(page.fragment.albums, 0);
		ViewUtils.setVisibility(View.GONE, new View[] { page.fragment.progressView });
		ViewUtils.setVisibility(View.VISIBLE, new View[] { page.fragment.statusView });
		// Both footers are removed before footerView is added back, so repeated callbacks do not
		// stack copies of it.
		page.fragment.listView
				.removeFooterView(page.fragment.footerView);
		page.fragment.listView
				.removeFooterView(page.fragment.emptyFooterView);
		page.fragment.listView
				.addFooterView(page.fragment.footerView);
		return null;
	}

	@Override
	public Object onFailure(Object param) {
		// Same detach guard as onSuccess; an error on a detached fragment is dropped.
		if (!page.fragment.isAdded()) {
			return null;
		}
		ViewUtils.setVisibility(View.GONE, page.fragment.progressView);
		page.fragment.listView
				.removeFooterView(page.fragment.footerView);
		page.fragment.listView
				.removeFooterView(page.fragment.emptyFooterView);
		page.fragment.listView
				.addFooterView(page.fragment.footerView);
		return null;
	}
}
