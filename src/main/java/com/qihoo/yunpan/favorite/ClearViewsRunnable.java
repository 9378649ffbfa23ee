/*
 * Delayed step after the popup hide animation: empties the fragment's popup layout, and does
 * nothing when that layout is null.
 */
package com.qihoo.yunpan.favorite;

class ClearViewsRunnable implements Runnable {
	final FavoriteAnimationEndListener listener;

	ClearViewsRunnable(FavoriteAnimationEndListener favoriteAnimationEndListener) {
		listener = favoriteAnimationEndListener;
	}

	@Override
	public void run() {
		if (listener.fragment.popupLayout != null) {
			listener.fragment.popupLayout.removeAllViews();
		}
	}
}
