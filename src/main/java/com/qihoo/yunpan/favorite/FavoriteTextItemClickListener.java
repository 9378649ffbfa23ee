package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteItemHolder;
import com.qihoo.yunpanplayer.R;

class FavoriteTextItemClickListener implements AdapterView.OnItemClickListener {
	final FavoriteTextListFragment a;

	FavoriteTextItemClickListener(FavoriteTextListFragment fragmentFavoriteTextListFragment) {
		a = fragmentFavoriteTextListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// In a select mode a tap acts as the check box. Otherwise, with items selected, a tap
		// toggles selection; with none, it fetches the text and opens it, with progress shown
		// until the callback.
		if (a.selectMode != 0) {
			a.adapter.getCheckClickListener().onClick(view);
		} else {
			FavoriteItemHolder itemHolder = (FavoriteItemHolder) view.getTag();

			if (itemHolder != null) {
				if (a.adapter.getSelectedCount() > 0) {
					a.adapter.toggleSelection(itemHolder.item);
					if (a.adapter.getSelectedCount() == 0) {
						a.setSelectMode(0);
					} else {
						a.updateActionBar(a.adapter.getSelectedCount(), false, 4);
					}
					a.adapter.notifyDataSetChanged();
				} else {
					a.showProgress(true, R.string.waitting_operation, a.cancelListener);
					CloudFile cloud = itemHolder.item;
					a.coreManager.getTextFavoriteManager().fetchContent(cloud,
							new FavoriteTextOpenCallback(this, cloud, view));
				}
			}
		}
	}
}
