/*
 * Long press starts selection: with nothing selected it selects the pressed row and enters mode 4,
 * and otherwise it changes nothing. It always returns true, so the press is consumed and no item
 * click follows.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteItemHolder;

class FavoriteTextItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoriteTextListFragment fragment;

	FavoriteTextItemLongClickListener(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
			long id) {
		if (!(fragment.adapter.getSelectedCount() > 0)) {
			FavoriteItemHolder itemHolder = (FavoriteItemHolder) view.getTag();
			if (itemHolder != null) {
				fragment.adapter.toggleSelection(itemHolder.item);
				fragment.adapter.notifyDataSetChanged();
				fragment.setSelectMode(4);
			}
		}
		return true;
	}
}
