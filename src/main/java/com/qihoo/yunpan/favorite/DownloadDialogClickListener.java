/*
 * Cancel button of the download progress dialog: schedules the task to stop listening for download
 * events, then closes the dialog.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
	final FavoriteDownloadTask owner;

	DownloadDialogClickListener(
			FavoriteDownloadTask task) {
		owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.scheduleRefresh();
		dialog.dismiss();
	}
}
