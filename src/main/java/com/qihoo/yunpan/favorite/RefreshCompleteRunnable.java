package com.qihoo.yunpan.favorite;

class RefreshCompleteRunnable implements Runnable {
	final FavoriteTextListFragment a;

	RefreshCompleteRunnable(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public void run() {
		// Clears the tag only while it is still the refresh marker, compared by reference.
		if (a.refreshView
				.getTag() == FavoriteTextListFragment.REFRESH_TAG) {
			a.refreshView.setTag(null);
		}
		a.refreshView.onRefreshComplete();
	}
}
