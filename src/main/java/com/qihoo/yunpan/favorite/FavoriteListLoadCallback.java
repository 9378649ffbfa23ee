/*
 * Load callback that leaves selection mode and, for type 3 only, fills the fragment's adapter with
 * the loaded list and switches between the content and empty views.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

import com.qihoo.yunpan.core.beans.FileItem;

class FavoriteListLoadCallback extends EmptyCallback<List<FileItem>> {
	final FavoriteTextListFragment fragment;
	private final int type;

	FavoriteListLoadCallback(
			FavoriteTextListFragment fragment, int type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public void onListLoaded(List<FileItem> data) {
		fragment.setSelectMode(0);
		if (3 == type) {
			fragment.adapter.setItems(data);
			fragment.adapter.notifyDataSetChanged();
			int nCount = fragment.adapter.getCount();
			// An empty result hides both the content and the bottom bar before the empty view
			// appears; otherwise the content is shown and loading is finished.
			if (nCount == 0) {
				ViewUtils.setVisibility(View.GONE,
						new View[] { fragment.contentView });
				fragment.bottomBar
						.setVisibility(View.GONE);
				fragment.showEmptyView();
			} else {
				ViewUtils.setVisibility(View.VISIBLE,
						new View[] { fragment.contentView });
				fragment.onLoadFinished();
			}
		}
	}
}
