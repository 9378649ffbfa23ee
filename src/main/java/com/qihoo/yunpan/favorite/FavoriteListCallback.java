/*
 * Action callback for favourite file operations: when a list result arrives, it clears every
 * selection in the fragment's adapter and returns the fragment to select mode 0, while
 * cancellation and item updates are ignored.
 */
package com.qihoo.yunpan.favorite;

import java.util.List;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.ActionCallback;

class FavoriteListCallback implements ActionCallback<List<CloudFile>> {
	final FavoriteTextListFragment fragment;

	FavoriteListCallback(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onListLoaded(List<CloudFile> result) {
		fragment.adapter.setAllSelected(false);
		fragment.setSelectMode(0);
	}

	@Override
	public void onCancelled() {
		// ignore
	}

	@Override
	public void onItemUpdated(FileItem fileItem) {
		// ignore
	}
}
