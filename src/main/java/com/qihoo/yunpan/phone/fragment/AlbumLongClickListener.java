/*
 * On a long press of a view tagged with its Album, enters selection mode 4, switches the adapter
 * to view mode 1 and checks that album.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.Album;

/**
 * Long press on an album cover starts album selection with that album checked.
 */
class AlbumLongClickListener implements View.OnLongClickListener {
	final AlbumAdapter adapter;

	AlbumLongClickListener(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		Album album = (Album) view.getTag();
		// Nothing happens when the adapter is already in mode 1 or the album id is "0", but the
		// press is still consumed.
		if (adapter.getViewMode() != 1 && !"0".equals(album.id)) {
			adapter.owner.switchMode(4);
			adapter.setViewMode(1);
			adapter.putSelected(album.id, album);
			adapter.notifySelectionChanged();
			adapter.notifyDataSetChanged();
		}
		return true;
	}
}
