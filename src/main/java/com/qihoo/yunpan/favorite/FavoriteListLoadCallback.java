package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

import com.qihoo.yunpan.core.beans.FileItem;

/**
 * Every load resets select mode to 0; only type 3 replaces the adapter items, and other types
 * change nothing else.
 */
class FavoriteListLoadCallback extends EmptyCallback<List<FileItem>> {
	final FavoriteTextListFragment a;
	private final int b;

	FavoriteListLoadCallback(
			FavoriteTextListFragment fragmentFavoriteTextListFragment, int type) {
		a = fragmentFavoriteTextListFragment;
		b = type;
	}

	@Override
	public void onListLoaded(List<FileItem> data) {
		a.setSelectMode(0);
		if (3 == b) {
			a.adapter.setItems(data);
			a.adapter.notifyDataSetChanged();
			int nCount = a.adapter.getCount();
			// An empty result hides the list and bottom bar and shows the empty view instead of
			// calling onLoadFinished.
			if (nCount == 0) {
				ViewUtils.setVisibility(View.GONE,
						new View[] { a.contentView });
				a.bottomBar
						.setVisibility(View.GONE);
				a.showEmptyView();
			} else {
				ViewUtils.setVisibility(View.VISIBLE,
						new View[] { a.contentView });
				a.onLoadFinished();
			}
		} else if (2 != b) {
		}
	}
}
