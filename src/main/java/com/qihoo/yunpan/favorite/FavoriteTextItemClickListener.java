/*
 * Row tap handler for text favourites. In any select mode the tap acts like the row's checkbox. In
 * mode 0 it toggles the row when something is already selected; otherwise it fetches the full text
 * and opens it through FavoriteTextOpenCallback.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteItemHolder;
import com.qihoo.yunpanplayer.R;

class FavoriteTextItemClickListener implements AdapterView.OnItemClickListener {
	final FavoriteTextListFragment fragment;

	FavoriteTextItemClickListener(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		if (fragment.selectMode != 0) {
			fragment.adapter.getCheckClickListener().onClick(view);
		} else {
			FavoriteItemHolder itemHolder = (FavoriteItemHolder) view.getTag();

			if (itemHolder != null) {
				// A selection made outside select mode still toggles here; clearing the last one
				// resets mode 0, and otherwise only the action bar count changes.
				if (fragment.adapter.getSelectedCount() > 0) {
					fragment.adapter.toggleSelection(itemHolder.item);
					if (fragment.adapter.getSelectedCount() == 0) {
						fragment.setSelectMode(0);
					} else {
						fragment.updateActionBar(fragment.adapter.getSelectedCount(), false, 4);
					}
					fragment.adapter.notifyDataSetChanged();
				} else {
					// The progress shown here is hidden by FavoriteTextOpenCallback on success and
					// on failure while the fragment is attached.
					fragment.showProgress(true, R.string.waitting_operation, fragment.cancelListener);
					CloudFile cloud = itemHolder.item;
					fragment.coreManager.getTextFavoriteManager().fetchContent(cloud,
							new FavoriteTextOpenCallback(this, cloud, view));
				}
			}
		}
	}
}
