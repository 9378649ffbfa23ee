/*
 * Runs when the group download dialog is cancelled; cancelling the token keeps later callbacks
 * from reopening it through showDialog.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class GroupDownloadDismissListener implements DialogInterface.OnCancelListener {
	final GroupDownloadOperation operation;

	GroupDownloadDismissListener(GroupDownloadOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		operation.task.cancel();
	}
}
