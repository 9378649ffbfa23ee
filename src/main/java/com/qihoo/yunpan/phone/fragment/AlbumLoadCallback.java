package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.util.ArrayList;

/**
 * Callback for the async album load; every path returns null.
 */
@SuppressWarnings("unchecked")
class AlbumLoadCallback implements ResultCallback {
	final CloudAlbumPageCallback fragment;
	private final ActionListener loader;

	AlbumLoadCallback(CloudAlbumPageCallback page, ActionListener listener) {
		this.fragment = page;
		this.loader = listener;
	}

	@Override
	public Object onSuccess(Object param) {
		// The result can arrive after the fragment is detached, when getActivity() and its views
		// are no longer usable, so nothing is touched then.
		if (!fragment.fragment.isAdded()) {
			return null;
		}
		fragment.fragment.albums = (ArrayList) param;
		// The adapter is built once, on the first result, and reused after that.
		if (fragment.fragment.albumAdapter == null) {
			fragment.fragment.albumAdapter = new AlbumAdapter(
					fragment.fragment, fragment.fragment.getActivity(),
					fragment.fragment.listView, fragment.fragment.albums);
		}
		fragment.fragment.albumAdapter.setSelectionListener(loader);
		fragment.fragment.contentView.setVisibility(View.VISIBLE);
		// It hides the loading view once data is in.
		ViewUtils.setVisibility(View.GONE, fragment.fragment.loadingView);
		// The adapter is attached only when it reports zero items.
		if (fragment.fragment.albumAdapter.getCount() == 0)
			fragment.fragment.listView
					.setAdapter(fragment.fragment.albumAdapter);
		// The cached albums are shown in the adapter, new or reused.
		fragment.fragment.albumAdapter.setAlbums(fragment.fragment.albums, 0);
		ViewUtils.setVisibility(View.GONE, new View[] { fragment.fragment.progressView });
		ViewUtils.setVisibility(View.VISIBLE, new View[] { fragment.fragment.statusView });
		// Both footers are removed before footerView is added back, so exactly one footer remains
		// however many times a result or error arrives.
		fragment.fragment.listView
				.removeFooterView(fragment.fragment.footerView);
		fragment.fragment.listView
				.removeFooterView(fragment.fragment.emptyFooterView);
		fragment.fragment.listView
				.addFooterView(fragment.fragment.footerView);
		return null;
	}

	@Override
	public Object onFailure(Object param) {
		// Same detach guard as onSuccess; an error on a detached fragment is dropped.
		if (!fragment.fragment.isAdded()) {
			return null;
		}
		ViewUtils.setVisibility(View.GONE, fragment.fragment.progressView);
		fragment.fragment.listView
				.removeFooterView(fragment.fragment.footerView);
		fragment.fragment.listView
				.removeFooterView(fragment.fragment.emptyFooterView);
		fragment.fragment.listView
				.addFooterView(fragment.fragment.footerView);
		return null;
	}
}
