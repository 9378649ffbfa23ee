/*
 * Click handler that dismisses the clicked dialog and cancels the group operation's token, which
 * also stops showDialog from reopening the download dialog.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class GroupDownloadDialogClickListener implements DialogInterface.OnClickListener {
	final GroupDownloadOperation operation;

	GroupDownloadDialogClickListener(GroupDownloadOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		operation.task.cancel();
	}
}
