package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.qihoo.yunpan.phone.fragment.dialog.FavoriteTextDownloadTask;

class FavoriteConfirmListener implements DialogInterface.OnClickListener {

	final FavoriteTextListFragment a;
	
	private final ArrayList b;

	FavoriteConfirmListener(
			FavoriteTextListFragment fragmentFavoriteTextListFragment,
			ArrayList textFileItems) {
		a = fragmentFavoriteTextListFragment;
		b = textFileItems;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Settings are marked dirty before the text download task starts; the dialog closes only
		// after execute returns.
		a.coreManager.getUserData().settings.setDirty(true);

		new FavoriteTextDownloadTask(a.getActivity(), b,
				a.coreManager, a.actionCallback).execute();
		dialog.dismiss();
	}
}
