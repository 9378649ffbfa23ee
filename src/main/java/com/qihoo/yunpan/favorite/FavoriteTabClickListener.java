package com.qihoo.yunpan.favorite;

import android.view.View;

class FavoriteTabClickListener implements View.OnClickListener {
	final FavoriteTextListFragment a;

	FavoriteTabClickListener(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public void onClick(View view) {
		// The view's tag holds the action: 3 deletes, 2 shares, 1 does nothing. A missing tag
		// throws on unboxing.
		int selectAction = (Integer) view.getTag();
		switch (selectAction) {
		case 1:
			break;
		case 3:
			a.deleteSelected();
			break;
		case 2:
			a.shareSelected();
			break;
		}
	}
}
