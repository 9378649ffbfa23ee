/*
 * Close button of the download dialog: it hides and dismisses the dialog, then cancels the owning
 * DownloadOperation's running task.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final DownloadOperation fragment;

	CloseClickListener(DownloadOperation fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.dialog.hide();		
		fragment.dialog.dismiss();
		fragment.task.cancel();
	}
}
