/*
 * Handles the server reply to a folder-creation request started by CreateFolderClickListener. Both
 * paths return early when the task's cancel token is set; otherwise they hide the progress. On
 * success it shows a toast, closes the name dialog and hands the new FileItem to the task
 * callback. On failure it shows an error toast and reopens the name dialog so the user can try
 * again.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class CreateFolderCallback implements ResultCallback {
	
	final CreateFolderClickListener listener;
	private final Dialog dialog;

	CreateFolderCallback(CreateFolderClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public Object onSuccess(Object t) {
		if (listener.task.helper.isCancelled()) {
			return true;
		}
		listener.task.showProgress(false, R.string.create_operation, listener.task.clickListener);
		// A null or Boolean.FALSE result counts as failure; any other value is cast to FileItem
		// below, so it must be one.
		if (t == null ||Boolean.FALSE.equals(t)) {
			ViewUtils.showToast(listener.task.context, R.string.create_folder_fail);
		} else {
			ViewUtils.showToast(listener.task.context, R.string.create_folder_success);
			dialog.dismiss();
			FileItem file = (FileItem) t;
			if (listener.task.callback != null) {
				listener.task.callback.onListLoaded(file);
			}
		}
		return true;
	}
	
	@Override
	public Object onFailure(Object t) {
		if (listener.task.helper.isCancelled()) {
			return true;
		}
		if (t != null) {
			NetResult result = (NetResult) t;
			if (result == null || result.error == null || result.error.code == 0) {
				ViewUtils.showToast(listener.task.context, R.string.network_disabled);
			} else {
				String msg = listener.task.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message);
				ViewUtils.showToast(listener.task.context, msg);
			}
		}
		dialog.show();
		listener.task.showProgress(false, R.string.create_operation, listener.task.clickListener);
		return true;
	}

}
