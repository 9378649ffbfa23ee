/*
 * Cancel button of the folder-name dialog: it only dismisses the dialog, because no create request
 * has been sent at this point.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.view.View;

class CreateFolderDismissListener implements View.OnClickListener {
	
	final CreateFolderTask task;
	private final Dialog dialog;

	CreateFolderDismissListener(CreateFolderTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
