package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

/**
 * Cancel listener passed to the delete progress dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	final DeleteTask2 owner;

	CancelClickListener(DeleteTask2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
