package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.Album;
import com.qihoo.yunpan.phone.activity.CloudAlbumNodeActivity;

/**
 * Tap on an album cover (its tag is the Album): in album selection (view mode 1) it toggles the
 * album, otherwise it opens the album's photos (CloudAlbumNodeActivity).
 */
class AlbumClickListener implements View.OnClickListener {
	private final AlbumAdapter adapter;

	AlbumClickListener(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Album album = (Album) view.getTag();
		if (adapter.getViewMode() == 1) {
			if (adapter.isSelected(album.id)) {
				adapter.removeSelected(album.id);
			} else {
				adapter.putSelected(album.id, album);
				adapter.notifySelectionChanged();
			}
			adapter.notifyDataSetChanged();
		} else {
			CloudAlbumNodeActivity.start(adapter.owner.getActivity(), album);
		}
	}
}
