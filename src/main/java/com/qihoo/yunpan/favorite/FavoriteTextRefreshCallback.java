package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class FavoriteTextRefreshCallback implements ResultCallback {
	final FavoriteTextListFragment a;

	FavoriteTextRefreshCallback(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public Object onSuccess(Object result) {
		a.dismissLoading();
		ArrayList<CloudFile> list = (ArrayList<CloudFile>) result;
		if (list != null) {
			// Walks backward so removals do not shift unvisited items; drops ids not above
			// newestId and raises it as it goes. E.g. newestId 5 with ids [9, 7, 4]: 4 is dropped,
			// 7 and 9 kept, newestId ends at 9.
			for (int i = (list.size() - 1); i >= 0; i--) {
				CloudFile item = list.get(i);
				if (item.id <= a.newestId) {
					list.remove(i);
				} else {
					a.newestId = item.id;
				}
			}
			a.adapter.prependItems(list);
			a.adapter.notifyDataSetChanged();
			a.listView
					.setFastScrollEnabled(a.adapter.getCount() > 300);
			if (a.adapter.getCount() != 0) {
				a.hideEmptyView();
			}
			a.onLoadFinished();
		}
		return null;
	}

	@Override
	public Object onFailure(Object cause) {
		if (cause instanceof NetResult) {
			ViewUtils.showToast(a.context,
					R.string.network_disabled);
		}
		a.dismissLoading();
		a.onLoadFinished();
		return null;
	}
}
