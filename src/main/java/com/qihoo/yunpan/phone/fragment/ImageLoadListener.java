package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpanplayer.R;

/**
 * Cover loading of one album cell: a blank cover while it loads, the default cover when it fails.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
	final AlbumAdapter adapter;
	private final int position;
	private final AlbumHolder holder;

	ImageLoadListener(AlbumAdapter adapter, int position, AlbumHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.cover.setImageResource(R.drawable.null_thumb);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Only when the cell still shows this album.
		if (holder.cover.getTag() == adapter.getItem(position)) {
			holder.cover.setImageResource(R.drawable.null_thumb);
		}
	}
}
