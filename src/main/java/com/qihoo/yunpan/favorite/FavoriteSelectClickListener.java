/*
 * Checkbox handler for text favourites: toggles the tapped row's item, then keeps the select mode,
 * action bar and title in step with the new selection count.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteItemHolder;

class FavoriteSelectClickListener implements View.OnClickListener {
	final FavoriteTextListFragment fragment;

	FavoriteSelectClickListener(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		FavoriteItemHolder itemHolder = (FavoriteItemHolder) view.getTag();
		if (itemHolder != null) {
			fragment.adapter.toggleSelection(itemHolder.item);
			switch (fragment.adapter.getSelectedCount()) {
			// Clearing the last selection drops mode 4 back to 0; any other mode stays and shows a
			// count of zero.
			case 0:
				if (fragment.selectMode == 4) {
					fragment.setSelectMode(0);
				} else {
					fragment.updateActionBar(fragment.adapter.getSelectedCount(), false, 4);
					fragment.updateTitle(fragment.adapter.getSelectedCount(), fragment.selectMode);
				}
				break;
			default:
				// The first selection made from mode 0 enters mode 4 before the bar and title are
				// updated.
				if (fragment.adapter.getSelectedCount() == 1
						&& fragment.selectMode == 0) {
					fragment.setSelectMode(4);
				}
				fragment.updateActionBar(fragment.adapter.getSelectedCount(), false,
						4);
				fragment.updateTitle(fragment.adapter.getSelectedCount(), fragment.selectMode);
				break;
			}
			fragment.adapter.notifyDataSetChanged();

		}
	}
}
