package com.qihoo.yunpan.favorite;

import com.handmark.pulltorefresh.library.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {
	final FavoriteTextListFragment a;

	PullRefreshListener(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public void onRefresh() {

		// Tag marks the refresh as pull-triggered; the fetch starts from newestId with a count of
		// 1000, and the callback drops anything not newer.
		a.refreshView.setTag(FavoriteTextListFragment.REFRESH_TAG);
		a.coreManager
				.getTextFavoriteManager()
				.fetchTexts(String.valueOf(a.newestId),
						1000, new FavoriteTextRefreshCallback(a));
	}
}
