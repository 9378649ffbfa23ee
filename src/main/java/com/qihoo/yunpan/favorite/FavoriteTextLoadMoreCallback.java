/*
 * Handles the next page of older text favourites. It ends the loading state, drops items that are
 * not older than the fragment's oldestId while moving that id down, and then appends what is left
 * or flags that there is no more data.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class FavoriteTextLoadMoreCallback implements ResultCallback {
	final FavoriteTextListFragment fragment;

	FavoriteTextLoadMoreCallback(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object onSuccess(Object result) {
		fragment
				.setLoadingMore(false);
		fragment.dismissLoading();
		ArrayList<CloudFile> filelist = (ArrayList<CloudFile>) result;
		int size = filelist.size();
		for (int i = 0; i < size; i++) {
			CloudFile item = filelist.get(i);
			// Removing at i and then stepping i back keeps the scan on the next item; with
			// oldestId 50, ids 60, 40, 30 leave 40, 30 and set oldestId to 30.
			if (item.id >= fragment.oldestId) {
				filelist.remove(i);
				size--;
				i--;
			} else {
				fragment.oldestId = item.id;
			}
		}
		if(filelist.isEmpty()) {
			fragment.noMoreData = true;
			fragment.onLoadFinished();
		} else {
			fragment.adapter.appendItems(filelist);
			fragment.adapter.notifyDataSetChanged();
			fragment.listView
					.setFastScrollEnabled(fragment.adapter.getCount() > 300);
			fragment.onLoadFinished();
		}
		
		return null;
	}

	@Override
	public Object onFailure(Object cause) {
		if (cause instanceof NetResult) {
			ViewUtils.showToast(fragment.getActivity(),
					R.string.network_disabled);
		}

		fragment
				.setLoadingMore(false);
		fragment.dismissLoading();
		fragment.onLoadFinished();
		return null;
	}
}
