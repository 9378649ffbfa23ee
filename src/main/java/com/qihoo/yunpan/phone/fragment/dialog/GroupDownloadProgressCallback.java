/*
 * Receives the download info collected for GroupDownloadOperation and drives its dialog. Progress
 * updates show the running file count and size. The final result compares the total size with the
 * free space stored by startDownload and decides whether OK is enabled, auto-clicked or hidden. A
 * failure toasts the server error or a network message. Each update first calls showDialog, so a
 * cancelled token keeps the dialog closed.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class GroupDownloadProgressCallback implements BundleCallback {
	final GroupDownloadOperation operation;

	GroupDownloadProgressCallback(GroupDownloadOperation operation) {
		this.operation = operation;
	}

	@Override
	public Object onProgress(Object obj) {
		Bundle bundle = (Bundle)obj;
		if ((bundle == null)) {
			return null;
		}
		operation.showDialog();
		Long total = Long.valueOf(bundle.getLong("total_files", 0L));
		Long size = Long.valueOf(bundle.getLong("total_size", 0L));
		operation.messageView.setText(operation.context.getString(R.string.get_download_info)
				+ "\n" + operation.context.getString(R.string.get_download_info_progress, String.valueOf(total), FileUtils.formatSize(size.longValue())));
		// Any size exceeds a negative availableSize, so a missing card always lands here. For
		// example, 1.5 GB needed with 1 GB free shows the free-space prompt.
		if (size.longValue() > operation.availableSize) {
			operation.cancelButton.setText(R.string.group_download_iknown);
			if (operation.availableSize < 0L) {
				operation.extraMessageView.setText(R.string.group_download_nocard);
			}
			else {
				operation.extraMessageView.setText(operation.context.getString(R.string.group_download_prompt,
						FileUtils.formatSize(operation.availableSize)));
			}
			ViewUtils.setVisibility(operation.extraMessageView, View.VISIBLE);
		}
		else {
			ViewUtils.setVisibility(operation.extraMessageView, View.GONE);
		}
		return null;
	}

	@Override
	public Object onSuccess(Object obj) {
		Bundle bundle = (Bundle)obj;
		if (bundle == null) {
			return null;
		}
		operation.showDialog();
		Long total = Long.valueOf(bundle.getLong("total_files", 0L));
		Long totalSize = Long.valueOf(bundle.getLong("total_size", 0L));
		Long totalDirs = Long.valueOf(bundle.getLong("total_dirs", 0L));
		operation.messageView.setText(operation.context.getString(R.string.get_download_info_over, String.valueOf(total),
				FileUtils.formatSize(totalSize.longValue())));
		// The cases are checked in order: no files, then no card, then too little space. In each
		// case OK is disabled and hidden, and cancel gets the group_download_iknown text.
		if (totalSize.longValue() > operation.availableSize || total.longValue() == 0L) {
			operation.okButton.setEnabled(false);
			operation.cancelButton.setText(R.string.group_download_iknown);
			if (total.longValue() == 0L) {
				operation.extraMessageView.setText(R.string.group_download_nofile);
			}
			else if (operation.availableSize < 0L) {
				operation.extraMessageView.setText(R.string.group_download_nocard);
			}
			else {
				operation.extraMessageView.setText(operation.context.getString(R.string.group_download_prompt,
						FileUtils.formatSize(operation.availableSize)));
			}
			ViewUtils.setVisibility(operation.okButton, View.GONE);
			ViewUtils.setVisibility(operation.extraMessageView, View.VISIBLE);
		}
		else {
			operation.okButton.setEnabled(true);
			// small downloads without folders start right away
			if ((totalSize.longValue() < 524288000L) && (totalDirs.longValue() == 0L)) {
				try {
					// callOnClick runs GroupDownloadConfirmListener, which dismisses the dialog
					// and starts the download; anything it throws is swallowed.
					operation.okButton.callOnClick();
				}
				catch (Throwable e) {
				}
			}
			ViewUtils.setVisibility(operation.okButton, View.VISIBLE);
			ViewUtils.setVisibility(operation.extraMessageView, View.GONE);
		}
		return null;
	}

	@Override
	public Object onFailure(Object obj) {
		if (obj == null) {
			return null;
		}
		operation.showDialog();
		NetResult errorResult = (NetResult) obj;
		// A nonzero error code is turned into a message by the error helper; any other failure is
		// shown as a network problem.
		if ((errorResult != null) && (errorResult.error != null) && (errorResult.error.code != 0)) {
			String errorMsg = operation.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(errorResult.error.code), errorResult.error.message);
			ViewUtils.showToast(operation.context, errorMsg);
		}
		else {
			ViewUtils.showToast(operation.context, R.string.network_disabled);
		}
		return null;
	}
}
