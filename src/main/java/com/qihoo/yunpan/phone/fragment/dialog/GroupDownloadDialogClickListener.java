package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and cancels the token, so in-flight collection callbacks no longer reopen
 * it.
 */
class GroupDownloadDialogClickListener implements DialogInterface.OnClickListener {
	final GroupDownloadOperation operation;

	GroupDownloadDialogClickListener(GroupDownloadOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		operation.task.cancel();
	}
}
