/*
 * OK button of the download dialog: it closes the dialog, shows a toast that downloading has
 * started, queues the operation's nodes with its mode, and calls the callback with a null list.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class StartDownloadClickListener implements View.OnClickListener {

	final DownloadOperation fragment;

	StartDownloadClickListener(DownloadOperation fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		ViewUtils.showToast(fragment.context, R.string.toast_start_downloading);
		fragment.cloudManager.getFileManager().download(fragment.nodes, null, true, fragment.mode);
		if(fragment.callback != null){
			fragment.callback.onListLoaded(null);
		}
	}
}
