/*
 * Opens a video by asking the file manager for the first item's play URL behind a cancellable
 * waiting dialog; VideoOpenCallback closes the dialog and plays the video or reports the result.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.List;

public class VideoOpenOperation extends FileOperation<List<FileItem>> {
	Dialog dialog;
	Context ownerContext;
	DialogInterface.OnClickListener cancelListener = new VideoOpenCancelListener(this);
	int mode;
	CancelToken task;

	public VideoOpenOperation(Context context, List<FileItem> data, int shareType, CoreManager cloudManager,
			ActionCallback<List<FileItem>> callback) {
		super(context, data, cloudManager, callback);
		ownerContext = context;
		mode = shareType;
		task = new CancelToken();
	}

	@Override
	public void execute() {
		showProgress(true, R.string.waitting_operation, cancelListener);
		// Only the first item is used, so the list must not be empty.
		cloudManager.getFileManager().getPlayUrl(this.getData().get(0), new VideoOpenCallback(this), task);
	}

	@Override
	protected void showProgress(boolean show, int titleId, DialogInterface.OnClickListener cancelListener) {
		// Hiding dismisses any current dialog and clears the field. Showing builds a new waiting
		// dialog each time rather than reusing one.
		if (!show) {
			if (dialog != null) {
				ViewUtils.dismissDialog(dialog);
			}
			this.dialog = null;
		}
		else {
			this.dialog = DialogHelper.createWaitingDialog(ownerContext, titleId, cancelListener);
			this.dialog.show();
		}
	}
}
