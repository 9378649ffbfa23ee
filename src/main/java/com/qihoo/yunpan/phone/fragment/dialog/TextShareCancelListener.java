/*
 * Cancel on the share progress: it dismisses the progress and sets the task's cancel token, so
 * ShareCallback skips delivery and error toasts.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class TextShareCancelListener implements DialogInterface.OnClickListener {

	private final TextShareTask task;

	TextShareCancelListener(TextShareTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.helper.cancel();
	}
	
}
