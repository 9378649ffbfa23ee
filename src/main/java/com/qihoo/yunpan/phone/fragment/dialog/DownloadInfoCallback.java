/*
 * Receives Bundle results from a scan of the items to download and rewrites the
 * DownloadOperation's dialog: the message text, the extra warning line and the OK and cancel
 * buttons. Each callback first calls showDialog. Space checks compare the scanned total_size
 * against availableSize, and a negative availableSize selects the no-card message.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

/**
 * Updates the download dialog from the scan. onProgress shows running totals, and onSuccess
 * shows the final ones.
 */
class DownloadInfoCallback implements BundleCallback {

	final DownloadOperation fragment;

	DownloadInfoCallback(DownloadOperation fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public Object onProgress(Object t) {
		Bundle b = (Bundle) t;
		if (b != null) {
			fragment.showDialog();
			// Missing keys read as 0, yet the warning below still appears when availableSize is
			// negative, since 0 > -1.
			Long total = b.getLong("total_files", 0);
			Long totalSize = b.getLong("total_size", 0);
			fragment.messageView.setText(new StringBuilder(fragment.context.getString(R.string.get_download_info)).append("\n")
					.append(fragment.context.getString(R.string.get_download_info_progress, String.valueOf(total), FileUtils.formatSize(totalSize))).toString());

			// While scanning, an oversize total only shows a warning and relabels cancel; the OK
			// button is left alone until onSuccess decides.
			if (totalSize > fragment.availableSize) {
				fragment.cancelButton.setText(R.string.group_download_iknown);
				if (fragment.availableSize < 0) {
					fragment.extraMessageView.setText(R.string.group_download_nocard);
				} else {
					fragment.extraMessageView.setText(fragment.context.getString(R.string.group_download_prompt, FileUtils.formatSize(fragment.availableSize)));
				}
				ViewUtils.setVisibility(fragment.extraMessageView, View.VISIBLE);
			} else {
				ViewUtils.setVisibility(fragment.extraMessageView, View.GONE);
			}
		}
		return null;
	}

	@Override
	public Object onSuccess(Object t) {
		Bundle b = (Bundle) t;
		if (b != null) {
			fragment.showDialog();
			Long total = b.getLong("total_files", 0);
			Long totalSize = b.getLong("total_size", 0);
			Long totalDirs = b.getLong("total_dirs", 0);
			fragment.messageView.setText(fragment.context.getString(R.string.get_download_info_over, String.valueOf(total), FileUtils.formatSize(totalSize)));

			// The download is blocked when it would not fit or when no files were found; for
			// example, availableSize 100 MB with totalSize 120 MB disables and hides OK.
			if (totalSize > fragment.availableSize || total == 0) {
				fragment.okButton.setEnabled(false);
				fragment.cancelButton.setText(R.string.group_download_iknown);
				// The empty case takes priority over the space message, so zero files always shows
				// the no-file text.
				if (total == 0) {
					fragment.extraMessageView.setText(R.string.group_download_nofile);
				} else {
					if (fragment.availableSize < 0) {
						fragment.extraMessageView.setText(R.string.group_download_nocard);
					} else {
						fragment.extraMessageView.setText(fragment.context.getString(R.string.group_download_prompt, FileUtils.formatSize(fragment.availableSize)));
					}
				}
				ViewUtils.setVisibility(fragment.okButton, View.GONE);
				ViewUtils.setVisibility(fragment.extraMessageView, View.VISIBLE);
			} else {
				fragment.okButton.setEnabled(true);
				// Small downloads without folders start right away
				if (totalSize < 500 * 1024 * 1024 && totalDirs == 0) {
					try {
						// Clicking OK in code runs its listener at once, and any exception from it
						// is swallowed, leaving OK visible. The limit is 524288000 bytes: 200 MB
						// of plain files starts by itself, while 600 MB waits for a tap.
						fragment.okButton.callOnClick();
					} catch (Throwable e) {
					}
				}
				ViewUtils.setVisibility(fragment.okButton, View.VISIBLE);
				ViewUtils.setVisibility(fragment.extraMessageView, View.GONE);
			}
		}
		return null;
	}

	@Override
	public Object onFailure(Object t) {
		// A null failure leaves the dialog untouched. A NetResult without an error code shows the
		// network message; otherwise the server's code and message are mapped to text.
		if (t != null) {
			fragment.showDialog();
			NetResult result = (NetResult) t;
			if (result == null || result.error == null || result.error.code == 0) {
				ViewUtils.showToast(fragment.context, R.string.network_disabled);
			} else {
				String msg = fragment.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message);
				ViewUtils.showToast(fragment.context, msg);
			}
		}
		return null;
	}

}
