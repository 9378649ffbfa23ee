package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteItemHolder;

class FavoriteTextItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoriteTextListFragment a;

	FavoriteTextItemLongClickListener(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// Long press starts selection only when nothing is selected yet, entering mode 4;
		// returning true consumes the press so no click follows.
		if (!(a.adapter.getSelectedCount() > 0)) {
			FavoriteItemHolder itemHolder = (FavoriteItemHolder) view.getTag();
			if (itemHolder != null) {
				a.adapter.toggleSelection(itemHolder.item);
				a.adapter.notifyDataSetChanged();
				a.setSelectMode(4);
			}
		}
		return true;
	}
}
