/*
 * Cancel button of the waiting dialog: it dismisses the dialog and cancels the token that the
 * operation passed to getPlayUrl.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class VideoOpenCancelListener implements DialogInterface.OnClickListener {
	final VideoOpenOperation operation;

	VideoOpenCancelListener(VideoOpenOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		operation.task.cancel();
	}
}
