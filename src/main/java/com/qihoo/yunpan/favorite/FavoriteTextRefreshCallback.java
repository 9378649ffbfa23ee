/*
 * Handles a pull-to-refresh result: drops texts not newer than the fragment's newestId, raises
 * that id, prepends the rest, then updates fast scroll and the empty view.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class FavoriteTextRefreshCallback implements ResultCallback {
	final FavoriteTextListFragment fragment;

	FavoriteTextRefreshCallback(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object onSuccess(Object result) {
		fragment.dismissLoading();
		ArrayList<CloudFile> list = (ArrayList<CloudFile>) result;
		if (list != null) {
			// Walks from the end, so removals don't shift unvisited items and newestId rises from
			// the oldest entry; with newestId 10, ids 15, 12, 8 keep 15, 12 and set newestId to
			// 15.
			for (int i = (list.size() - 1); i >= 0; i--) {
				CloudFile item = list.get(i);
				if (item.id <= fragment.newestId) {
					list.remove(i);
				} else {
					fragment.newestId = item.id;
				}
			}
			fragment.adapter.prependItems(list);
			fragment.adapter.notifyDataSetChanged();
			fragment.listView
					.setFastScrollEnabled(fragment.adapter.getCount() > 300);
			if (fragment.adapter.getCount() != 0) {
				fragment.hideEmptyView();
			}
			fragment.onLoadFinished();
		}
		return null;
	}

	@Override
	public Object onFailure(Object cause) {
		if (cause instanceof NetResult) {
			ViewUtils.showToast(fragment.context,
					R.string.network_disabled);
		}
		fragment.dismissLoading();
		fragment.onLoadFinished();
		return null;
	}
}
