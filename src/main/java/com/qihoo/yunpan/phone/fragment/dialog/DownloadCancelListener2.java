package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class DownloadCancelListener2 implements DialogInterface.OnCancelListener {

	final DownloadOperation fragment;

	DownloadCancelListener2(DownloadOperation fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog also stops the scan task.
		fragment.task.cancel();
	}
}
