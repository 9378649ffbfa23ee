package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

	final DeleteTask2 owner;

	DeleteConfirmListener2(DeleteTask2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The network is checked again on confirm, because it can drop while the dialog is open.
		if (!NetworkMonitor.isConnected(owner.context)) {
			ViewUtils.showToast(owner.context, R.string.network_disabled);
			return;
		}
		if (owner.callback != null) {
			// Progress appears only when a callback is set and mode is 0.
			if (owner.mode == 0) {
				owner.showProgress(true, R.string.waitting_delete, owner.cancelListener);
			}
		}
	}
}
