/*
 * Holds one album cell's cover, title, count, zone and check box views, together with the fragment
 * that owns them.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one album cell.
 */
class AlbumHolder {
	final CloudAlbumFragment fragment;
	ImageView cover;
	TextView title;
	TextView count;
	RelativeLayout zone;
	ImageView checkbox;

	AlbumHolder(CloudAlbumFragment fragment) {
		this.fragment = fragment;
	}
}
