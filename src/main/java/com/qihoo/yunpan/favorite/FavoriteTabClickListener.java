/*
 * Dispatches bottom tab taps by the Integer action in the view's tag: 3 deletes and 2 shares the
 * selection, while 1 does nothing.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

class FavoriteTabClickListener implements View.OnClickListener {
	final FavoriteTextListFragment fragment;

	FavoriteTabClickListener(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int selectAction = (Integer) view.getTag();
		switch (selectAction) {
		case 1:
			break;
		case 3:
			fragment.deleteSelected();
			break;
		case 2:
			fragment.shareSelected();
			break;
		}
	}
}
