/*
 * When the popup hide animation ends, the fragment's popup layout is hidden at once, and a posted
 * runnable clears its child views 50 ms later.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class FavoriteAnimationEndListener extends AnimationListenerAdapter {

	final FavoriteTextListFragment fragment;

	FavoriteAnimationEndListener(
			FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.popupLayout.setVisibility(View.GONE);
		fragment.popupLayout.postDelayed(new ClearViewsRunnable(this), 50);
	}
}
