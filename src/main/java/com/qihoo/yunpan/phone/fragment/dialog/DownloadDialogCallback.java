/*
 * Confirm handler that starts the DownloadOperation's download in its current mode; cancelling the
 * confirmation does nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class DownloadDialogCallback implements ConfirmCallback {

	final DownloadOperation fragment;

	DownloadDialogCallback(DownloadOperation fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.startDownload(fragment.mode);
	}

	@Override
	public void onCancel() {
	}
}
