package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

/**
 * Cancel on the delete progress: closes it and marks the helper, which later callbacks check
 * through isCancelled.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	final FileDeleteTask owner;

	CancelClickListener(FileDeleteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.helper.cancel();
	}

}
