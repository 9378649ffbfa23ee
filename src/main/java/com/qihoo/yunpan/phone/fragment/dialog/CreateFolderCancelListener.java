/*
 * Cancel button on the create-folder progress: it dismisses the progress and sets the task's
 * cancel token, which CreateFolderCallback checks before acting.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class CreateFolderCancelListener implements DialogInterface.OnClickListener {
	
	final CreateFolderTask task;

	CreateFolderCancelListener(CreateFolderTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.helper.cancel();
	}
}
