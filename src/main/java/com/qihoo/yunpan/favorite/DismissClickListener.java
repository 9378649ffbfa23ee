/*
 * Dialog button handler whose only action is to dismiss the dialog it was clicked in.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final FavoriteTextListFragment fragment;

	DismissClickListener(FavoriteTextListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
