package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class ShareCancelListener2 implements DialogInterface.OnClickListener {

	private final ShareTask2 task;

	ShareCancelListener2(ShareTask2 task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Marks the task cancelled, so ShareCallback drops a result that arrives later.
		dialog.dismiss();
		task.helper.cancel();
	}
	
}
