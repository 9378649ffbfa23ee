/*
 * Cancel button of the group download dialog: it hides and dismisses the dialog, then cancels the
 * token so showDialog will not reopen it.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

class GroupDownloadCancelListener implements View.OnClickListener {
	final GroupDownloadOperation operation;

	GroupDownloadCancelListener(GroupDownloadOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onClick(View view) {
		operation.dialog.hide();
		operation.dialog.dismiss();
		operation.task.cancel();
	}
}
