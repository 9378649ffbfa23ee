/*
 * Dialog button handler that closes the dialog and then cancels the owning batch download task
 * through its shared cancel token.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class BatchDownloadCancelListener implements DialogInterface.OnClickListener {
	final FavoriteBatchDownloadTask task;

	BatchDownloadCancelListener(FavoriteBatchDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.cancelToken.cancel();
	}

}
