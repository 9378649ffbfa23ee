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
	public Object onResult(Object param) {
		// The result can arrive after the fragment is detached, when getActivity() and its views
		// are no longer usable, so nothing is touched then.
		if (!fragment.albumFragment.isAdded()) {
			return null;
		}
		fragment.albumFragment.albums = (ArrayList) param;
		// The adapter is built once, on the first result, and reused after that.
		if (fragment.albumFragment.albumAdapter == null) {
			fragment.albumFragment.albumAdapter = new AlbumAdapter(
					fragment.albumFragment, fragment.albumFragment.getActivity(),
					fragment.albumFragment.listView, fragment.albumFragment.albums);
		}
		fragment.albumFragment.albumAdapter.setSelectionListener(loader);
		fragment.albumFragment.contentView.setVisibility(View.VISIBLE);
		// 8 is View.GONE; it hides the loading view once data is in.
		ViewUtils.setViewsVisibility(8, new View[] { fragment.albumFragment.loadingView });
		// The adapter is attached only when it reports zero items.
		if (fragment.albumFragment.albumAdapter.getCount() == 0)
			fragment.albumFragment.listView
					.setAdapter(fragment.albumFragment.albumAdapter);
		ViewUtils.setViewsVisibility(View.GONE, new View[] { fragment.albumFragment.progressView });
		ViewUtils.setViewsVisibility(View.VISIBLE, new View[] { fragment.albumFragment.statusView });
		// Both footers are removed before footerView is added back, so exactly one footer remains
		// however many times a result or error arrives.
		fragment.albumFragment.listView
				.removeFooterView(fragment.albumFragment.footerView);
		fragment.albumFragment.listView
				.removeFooterView(fragment.albumFragment.emptyFooterView);
		fragment.albumFragment.listView
				.addFooterView(fragment.albumFragment.footerView);
		return null;
	}

	@Override
	public Object onError(Object param) {
		// Same detach guard as onResult; an error on a detached fragment is dropped.
		if (!fragment.albumFragment.isAdded()) {
			return null;
		}
		ViewUtils.setViewsVisibility(8, new View[] { fragment.albumFragment.progressView });
		fragment.albumFragment.listView
				.removeFooterView(fragment.albumFragment.footerView);
		fragment.albumFragment.listView
				.removeFooterView(fragment.albumFragment.emptyFooterView);
		fragment.albumFragment.listView
				.addFooterView(fragment.albumFragment.footerView);
		return null;
	}
}
