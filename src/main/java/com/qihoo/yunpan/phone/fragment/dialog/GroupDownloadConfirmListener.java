/*
 * OK button of the group download dialog: it closes the dialog and toasts that downloading
 * started. It then passes the nodes and share mode to the file manager's download and calls any
 * callback with a null list.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class GroupDownloadConfirmListener implements View.OnClickListener {
	final GroupDownloadOperation operation;

	GroupDownloadConfirmListener(GroupDownloadOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onClick(View view) {
		operation.dialog.dismiss();
		ViewUtils.showToast(operation.context, R.string.toast_start_downloading);
		operation.cloudManager.getFileManager().download(operation.nodes, null, false, operation.mode);
		if (operation.callback != null) {
			operation.callback.onListLoaded(null);
		}
	}
}
