package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
	final CloudAlbumFragment albumFragment;

	AlbumClickListener(CloudAlbumFragment fragment) {
		this.albumFragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Every click, whatever the view, is sent on as the same fixed action id.
		albumFragment.actionPerformed(406323212);
	}
}
