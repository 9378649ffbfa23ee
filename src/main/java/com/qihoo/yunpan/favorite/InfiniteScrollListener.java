/*
 * Asks the fragment for more texts when scrolling stops with the last row visible, provided
 * loading more is enabled and no end of data has been flagged; per-frame scroll events are
 * ignored.
 */
package com.qihoo.yunpan.favorite;

import android.widget.AbsListView;

class InfiniteScrollListener implements AbsListView.OnScrollListener {

	final FavoriteTextListFragment fragment;

	InfiniteScrollListener(
			FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
			if ((fragment.loadMoreEnabled)
					&& !fragment.noMoreData) {
				fragment.loadMore();
			}
		}
	}
}
