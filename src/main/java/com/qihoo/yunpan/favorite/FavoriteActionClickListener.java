/*
 * Routes taps on the share and delete buttons to the fragment's matching action for the selected
 * items; any other view id is ignored.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpanplayer.R;

class FavoriteActionClickListener implements View.OnClickListener {
	final FavoriteTextListFragment fragment;

	FavoriteActionClickListener(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnShare:
			fragment.shareSelected();
			break;
		case R.id.btnDelete:
			fragment.deleteSelected();
			break;
		}
	}
}
