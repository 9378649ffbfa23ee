package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Confirm handler: checks the network, closes the prompt, shows a cancellable progress, then runs
 * prepare; the actual delete starts only from DeleteCallback.onSuccess.
 */
class FileDeleteConfirmListener implements DialogInterface.OnClickListener {

	final FileDeleteTask owner;

	FileDeleteConfirmListener(FileDeleteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The network is checked again on confirm, because it can drop while the dialog is open.
		if (!NetworkMonitor.isConnected(owner.context)) {
			ViewUtils.showToast(owner.context, R.string.network_disabled);
			return;
		}
		dialog.dismiss();
		owner.showProgress(true, R.string.del_operation, owner.cancelListener);
		owner.cloudManager.getFileManager().prepareDelete(new DeleteCallback(this, dialog), owner.helper, (ArrayList) owner.getData(), -1);
	}
}
