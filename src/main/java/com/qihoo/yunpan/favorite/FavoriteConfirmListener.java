/*
 * Dialog button handler that, on confirmation, marks the user's settings dirty, then runs a text
 * download task for the captured items with the fragment's core manager and action callback, and
 * finally closes the dialog.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.qihoo.yunpan.phone.fragment.dialog.FavoriteTextDownloadTask;

class FavoriteConfirmListener implements DialogInterface.OnClickListener {

	final FavoriteTextListFragment fragment;
	
	private final ArrayList items;

	FavoriteConfirmListener(
			FavoriteTextListFragment fragment,
			ArrayList textFileItems) {
		this.fragment = fragment;
		items = textFileItems;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.coreManager.getUserData().settings.setDirty(true);

		new FavoriteTextDownloadTask(fragment.getActivity(), items,
				fragment.coreManager, fragment.actionCallback).execute();
		dialog.dismiss();
	}
}
