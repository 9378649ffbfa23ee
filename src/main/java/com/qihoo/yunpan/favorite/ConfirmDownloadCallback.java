/*
 * Confirmation handler for a single-file download: on accept it marks the task confirmed,
 * subscribes it to two download event codes and starts the download.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class ConfirmDownloadCallback implements ConfirmCallback {
	final FavoriteDownloadTask fileDownloadTask;
	private final ArrayList items;

	ConfirmDownloadCallback(FavoriteDownloadTask fileDownloadTask, ArrayList items) {
		this.fileDownloadTask = fileDownloadTask;
		this.items = items;
	}

	@Override
	public void onConfirm() {
		// The flag lets the task's event handler open the file only for a download the user
		// confirmed here.
		fileDownloadTask.confirmed = true;
		fileDownloadTask.cloudManager.getDownloadManager().addListener(fileDownloadTask,
				new int[] { 131072003,
						131072010 });
		fileDownloadTask.cloudManager.getDownloadManager().download(items,
				NetConstants.DOWNLOAD_DIR,
				true);
	}

	@Override
	public void onCancel() {
		// ignore
	}
}
