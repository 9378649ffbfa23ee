/*
 * Ends the pull-to-refresh state, first clearing the view's tag if it is still the refresh marker,
 * compared by reference.
 */
package com.qihoo.yunpan.favorite;

class RefreshCompleteRunnable implements Runnable {
	final FavoriteTextListFragment fragment;

	RefreshCompleteRunnable(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.refreshView
				.getTag() == FavoriteTextListFragment.REFRESH_TAG) {
			fragment.refreshView.setTag(null);
		}
		fragment.refreshView.onRefreshComplete();
	}
}
