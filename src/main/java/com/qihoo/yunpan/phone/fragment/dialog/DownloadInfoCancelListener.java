/*
 * When the download dialog is cancelled by Back or an outside tap, the DownloadOperation's running
 * task is cancelled too.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class DownloadInfoCancelListener implements DialogInterface.OnCancelListener {

	final DownloadOperation fragment;

	DownloadInfoCancelListener(DownloadOperation fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.task.cancel();
	}
}
