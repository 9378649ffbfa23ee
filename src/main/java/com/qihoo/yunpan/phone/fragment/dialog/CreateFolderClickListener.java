/*
 * OK button of the folder-name dialog: it reads the trimmed name and logs it. When the name is
 * non-empty and valid, it closes the dialog, shows a cancellable progress and asks the file
 * manager to create the subfolder, with CreateFolderCallback handling the reply.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class CreateFolderClickListener implements View.OnClickListener {

	private final EditText nameInput;
	private final FileItem folder;
	private final Dialog dialog;

	final CreateFolderTask task;

	CreateFolderClickListener(CreateFolderTask task,EditText nameInput, FileItem folder, Dialog dialog) {
		this.task = task;
		this.nameInput = nameInput;
		this.folder = folder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String subFolder = nameInput.getText().toString().trim();
		Logger.log("user-actionf", "新建目录 - " + subFolder + " 父目录: " + ViewUtils.describe(folder));
		// An empty or invalid name does nothing, so the dialog stays open; blank input such as "
		// " trims to empty and is ignored.
		if (!TextUtils.isEmpty(subFolder) && FileUtils.isValidFileName(subFolder, task.context)) {
			dialog.dismiss();
			task.showProgress(true, R.string.create_operation, task.clickListener);
			
			ResultCallback cb = new CreateFolderCallback(this, dialog);
			task.cloudManager.getFileManager().createFolder(folder, subFolder, cb);
		}
	}
}
