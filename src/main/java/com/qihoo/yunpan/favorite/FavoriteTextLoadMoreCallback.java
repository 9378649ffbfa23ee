package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class FavoriteTextLoadMoreCallback implements ResultCallback {
	final FavoriteTextListFragment a;

	FavoriteTextLoadMoreCallback(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public Object onSuccess(Object result) {
		a
				.setLoadingMore(false);
		a.dismissLoading();
		ArrayList<CloudFile> filelist = (ArrayList<CloudFile>) result;
		int iArraysize = filelist.size();
		// After a removal, i and the size both step back so the next item is not skipped. Keeps
		// ids below oldestId and lowers it as it goes, e.g. oldestId 10 with [8, 12, 5] keeps 8
		// and 5, ending at 5.
		for (int i = 0; i < iArraysize; i++) {
			CloudFile item = filelist.get(i);
			if (item.id >= a.oldestId) {
				filelist.remove(i);
				iArraysize--;
				i--;
			} else {
				a.oldestId = item.id;
			}
		}
		// An empty page after filtering sets noMoreData, which stops further scroll loads.
		if(filelist.isEmpty()) {
			a.noMoreData = true;
			a.onLoadFinished();
		} else {
			a.adapter.appendItems(filelist);
			a.adapter.notifyDataSetChanged();
			a.listView
					.setFastScrollEnabled(a.adapter.getCount() > 300);
			a.onLoadFinished();
		}
		
		return null;
	}

	@Override
	public Object onFailure(Object cause) {
		if (cause instanceof NetResult) {
			ViewUtils.showToast(a.getActivity(),
					R.string.network_disabled);
		}

		a
				.setLoadingMore(false);
		a.dismissLoading();
		a.onLoadFinished();
		return null;
	}
}
