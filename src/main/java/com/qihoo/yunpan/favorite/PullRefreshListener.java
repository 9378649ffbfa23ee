/*
 * On pull-to-refresh, tags the refresh view and requests up to 1000 texts newer than the
 * fragment's newestId, with FavoriteTextRefreshCallback handling the result.
 */
package com.qihoo.yunpan.favorite;

import com.handmark.pulltorefresh.library.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {
	final FavoriteTextListFragment fragment;

	PullRefreshListener(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {

		fragment.refreshView.setTag(FavoriteTextListFragment.REFRESH_TAG);
		fragment.coreManager
				.getTextFavoriteManager()
				.fetchTexts(String.valueOf(fragment.newestId),
						1000, new FavoriteTextRefreshCallback(fragment));
	}
}
