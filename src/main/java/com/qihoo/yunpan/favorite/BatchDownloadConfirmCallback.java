/*
 * Confirmation handler for a batch download: once the user accepts, it downloads the task's
 * selected items, then tells the task's callback that the operation is done.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;
import java.util.Arrays;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class BatchDownloadConfirmCallback implements ConfirmCallback {
	final FavoriteBatchDownloadTask batchTask;

	BatchDownloadConfirmCallback(
			FavoriteBatchDownloadTask task) {
		batchTask = task;
	}

	@Override
	public void onConfirm() {
		final FileItem[] items = new FileItem[batchTask.selectedItems
				.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = batchTask.selectedItems.get(i);
		}

		// Higher ids go first, so items with ids 7, 3, 9 are queued as 9, 7, 3.
		Arrays.sort(items, new DescendingIdComparator(this));

		final ArrayList<FileItem> alItems = new ArrayList<FileItem>();
		for (FileItem item : items) {
			alItems.add(item);
		}

		// 下载
		batchTask.cloudManager.getDownloadManager().download(alItems,
				NetConstants.DOWNLOAD_DIR, true);

		// 返回
		if (batchTask.callback != null) {
			// The null list carries no data; it only signals that the download has been handed
			// off.
			batchTask.callback.onListLoaded(null);
		}
	}

	@Override
	public void onCancel() {
		// ignore
	}

}
