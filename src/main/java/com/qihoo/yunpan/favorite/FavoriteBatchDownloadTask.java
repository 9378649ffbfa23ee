/*
 * Downloads several favourite files in one operation. execute reads the selection from the
 * operation's data, logs it, and either shows a toast when nothing is selected or asks for
 * mobile-data confirmation. Once the user accepts, BatchDownloadConfirmCallback downloads the
 * selection, sorted by descending id. The listener and the callback are built with this task and
 * share its selectedItems and cancel token.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.ActionCallback;
import com.qihoo.yunpan.phone.fragment.dialog.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialog.FileOperation;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpanplayer.R;

import java.util.List;

public class FavoriteBatchDownloadTask extends FileOperation<List<FileItem>> {

	List<FileItem> selectedItems;

	public FavoriteBatchDownloadTask(Context context, List<FileItem> data,
			CoreManager cloudManager, ActionCallback<List<FileItem>> callback) {
		super(context, data, cloudManager, callback);
	}

	public FavoriteBatchDownloadTask(Context context,
			List<FileItem> data, CoreManager cloudManager) {
		super(context, data, cloudManager);
	}

	@Override
	public void execute() {
		// selectedItems is set here and read later by the confirm callback, so execute must run
		// before that callback fires.
		selectedItems = (List<FileItem>) getData();
		Logger.log("user-actionf", "下载 - " + ViewUtils.describe(selectedItems));
		if (selectedItems == null || selectedItems.size() == 0) {
			ViewUtils.showToast(context, R.string.cloud_file_download_nums_no);
		} else {
			new MobileDataConfirmDialog(context, cloudManager, R.string.download_picture,
					R.string.continue_to_download, confirmCallback);
		}
	}

	DialogInterface.OnClickListener cancelListener = new BatchDownloadCancelListener(
			this);

	ConfirmCallback confirmCallback = new BatchDownloadConfirmCallback(this);
	/**
	 * Cancelled by the batch cancel listener when its dialog button is clicked.
	 */
	CancelToken cancelToken = new CancelToken();
}
