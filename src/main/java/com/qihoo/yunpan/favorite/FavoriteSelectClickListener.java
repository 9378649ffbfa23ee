package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteItemHolder;

class FavoriteSelectClickListener implements View.OnClickListener {
	final FavoriteTextListFragment a;

	FavoriteSelectClickListener(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public void onClick(View view) {
		FavoriteItemHolder itemHolder = (FavoriteItemHolder) view.getTag();
		if (itemHolder != null) {
			a.adapter.toggleSelection(itemHolder.item);
			// Deselecting the last item leaves mode 4; in other modes the bar and title just show
			// zero. Selecting the first item from mode 0 enters mode 4.
			switch (a.adapter.getSelectedCount()) {
			case 0:
				if (a.selectMode == 4) {
					a.setSelectMode(0);
				} else {
					a.updateActionBar(a.adapter.getSelectedCount(), false, 4);
					a.updateTitle(a.adapter.getSelectedCount(), a.selectMode);
				}
				break;
			default:
				if (a.adapter.getSelectedCount() == 1
						&& a.selectMode == 0) {
					a.setSelectMode(4);
				}
				a.updateActionBar(a.adapter.getSelectedCount(), false,
						4);
				a.updateTitle(a.adapter.getSelectedCount(), a.selectMode);
				break;
			}
			a.adapter.notifyDataSetChanged();

		}
	}
}
