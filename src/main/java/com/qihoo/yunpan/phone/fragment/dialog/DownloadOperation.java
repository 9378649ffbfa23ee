/*
 * Downloads a list of cloud files after gathering download info in a dialog. execute rejects a
 * null or empty list with a toast; otherwise it hands retryCallback to a MobileDataConfirmDialog
 * and never shows the dialog itself. startDownload resets the dialog to its waiting state and
 * records free space in the download directory. It then asks the file manager to collect info into
 * progressCallback under a fresh CancelToken. showDialog brings the dialog up and stays shut once
 * the token is cancelled.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.AppInfo;
import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadOperation extends FileOperation<List<FileItem>> {
	ArrayList<FileItem> nodes;
	TextView messageView;
	TextView extraMessageView;
	TextWithDrawable okButton;
	TextWithDrawable cancelButton;
	long availableSize = 0L;
	DialogInterface.OnClickListener dialogClickListener = new SharePanelCancelListener(this);
	ConfirmCallback retryCallback = new DownloadDialogCallback(this);
	private BundleCallback progressCallback = new DownloadInfoCallback(this);
	CancelToken task = new CancelToken();
	/**
	 * Field initializers run in order after the superclass constructor, so createDialog sees the
	 * listener fields above, while mode below is set only later in the constructor body.
	 */
	Dialog dialog = createDialog();
	int mode;

	public DownloadOperation(Context context, List<FileItem> data, CoreManager cloudManager) {
		super(context, data, cloudManager);
	}

	public DownloadOperation(Context context, List<FileItem> data, CoreManager cloudManager, ActionCallback<List<FileItem>> callback,
			int shareType) {
		super(context, data, cloudManager, callback);
		mode = shareType;
	}

	@Override
	public void execute() {
		// The list must be an ArrayList, or this cast throws.
		this.nodes = ((ArrayList<FileItem>) this.getData());
		Logger.log("user-actionf", "下载 - " + ViewUtils.describe(this.nodes));
		if ((this.nodes == null) || (this.nodes.size() == 0)) {
			ViewUtils.showToast(this.context, R.string.cloud_file_download_nums_no);
			return;
		}
		new MobileDataConfirmDialog(context, cloudManager, R.string.download,
				R.string.continue_to_download, this.retryCallback);
	}

	final void showDialog() {
		// The dialog is not shown after cancellation, so late callbacks cannot reopen a dismissed
		// dialog, and it is not shown again when already visible.
		if (!task.isCancelled() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	final void startDownload(int shareType) {
		okButton.setEnabled(false);
		ViewUtils.setVisibility(okButton, View.GONE);
		messageView.setText(context.getString(R.string.get_download_info));
		this.extraMessageView.setVisibility(View.GONE);
		cancelButton.setText(R.string.cancel);
		// A fresh token means a cancel from an earlier run does not block this one in showDialog.
		task = new CancelToken();
		// This is the free space in the download directory at the start of this run, stored on the
		// operation.
		this.availableSize = AppInfo.getAvailableSpace(CoreManager.getInstance().getUserData().settings.getDownloadDir());
		cloudManager.getFileManager().collectDownloadInfo(this.progressCallback, this.task, this.nodes, shareType);
	}

	private Dialog createDialog() {
		// createDialog also assigns dialog itself, and the field initializer then stores the same
		// object.
		dialog = new Dialog(this.context, R.style.menuUploadDialog);
		View view = LayoutInflater.from(this.context).inflate(R.layout.group_filelist_download, null);
		((TextView) view.findViewById(R.id.title)).setText(R.string.download);
		messageView = (TextView) view.findViewById(R.id.message);
		extraMessageView = (TextView) view.findViewById(R.id.message_extra);
		okButton = (TextWithDrawable) view.findViewById(R.id.btnOK);
		okButton.setEnabled(false);
		okButton.setOnClickListener(new StartDownloadClickListener(this));
		cancelButton = (TextWithDrawable) view.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CloseClickListener(this));
		dialog.setOnCancelListener(new DownloadInfoCancelListener(this));
		dialog.setContentView(view);
		DialogHelper.setupWindow(dialog);
		return dialog;
	}
}
