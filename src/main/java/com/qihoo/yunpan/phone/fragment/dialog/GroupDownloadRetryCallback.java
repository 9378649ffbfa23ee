/*
 * Callback handed to MobileDataConfirmDialog: confirming starts info collection with the
 * operation's share mode, and cancelling does nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class GroupDownloadRetryCallback implements ConfirmCallback {
	final GroupDownloadOperation operation;

	GroupDownloadRetryCallback(GroupDownloadOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onConfirm() {
		operation.startDownload(operation.mode);
	}

	@Override
	public void onCancel() {
	}
}
