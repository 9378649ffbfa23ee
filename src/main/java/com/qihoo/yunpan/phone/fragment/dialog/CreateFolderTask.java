/*
 * Starts folder creation inside a parent folder. execute builds an input dialog from the rename
 * layout, retitles it, wires OK to CreateFolderClickListener and Cancel to
 * CreateFolderDismissListener, shows it and raises the soft keyboard. The task keeps a CancelToken
 * and a progress cancel listener in package fields, which the click listener and its callback
 * share.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.AppInfo;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

public class CreateFolderTask extends FileOperation<FileItem> {

	/**
	 * Used as the cancel action of the progress shown while the request runs; it sets helper
	 * below.
	 */
	DialogInterface.OnClickListener clickListener = new CreateFolderCancelListener(this);
	CancelToken helper = new CancelToken();
	
	public CreateFolderTask(Context activity, FileItem folder, CoreManager manager, ActionCallback<FileItem> cb) {
		super(activity, folder, manager, cb);
	}

	@Override
	public void execute() {
		FileItem folder = (FileItem) data;

		final Dialog inputDialog = new Dialog(context, R.style.menuUploadDialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.rename, null);
		((TextView) dialogView.findViewById(R.id.title)).setText(R.string.create_folder);
		final EditText nameInput = (EditText) dialogView.findViewById(R.id.file_name_view);
		View.OnClickListener clickListener = new CreateFolderClickListener(this,nameInput, folder, inputDialog);

		dialogView.findViewById(R.id.btnOK).setOnClickListener(clickListener);
		dialogView.findViewById(R.id.btnCancel).setOnClickListener(new CreateFolderDismissListener(this, inputDialog));

		inputDialog.setContentView(dialogView);
		// Besides Cancel, the dialog can also be dismissed by tapping outside it or pressing Back.
		inputDialog.setCanceledOnTouchOutside(true);
		inputDialog.setCancelable(true);
		DialogHelper.setupWindow(inputDialog);
		inputDialog.show();
		AppInfo.showSoftInput(context);
	}

}
