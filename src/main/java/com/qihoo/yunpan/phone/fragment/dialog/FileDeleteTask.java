/*
 * Starts deleting a list of cloud items. execute stops on an empty list or no network, and refuses
 * with a warning dialog when an item with pid "0" matches the auto-backup or browser-save folder
 * name. Otherwise it shows a confirm dialog chosen by the item count. The dialog built last is
 * kept in the dialog field. The listener classes read the package fields: confirmListener,
 * cancelListener, mode and the CancelToken helper.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.adapter.FileNameListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.util.Date;
import java.util.List;

public class FileDeleteTask extends FileOperation<List<FileItem>> {
	
	Dialog dialog;
	/**
	 * Delete mode set by the five-argument constructor; the three-argument constructor leaves it
	 * at 0.
	 */
	int mode = 0;
	final DialogInterface.OnClickListener confirmListener = new FileDeleteConfirmListener(this);
	/**
	 * Passed as the cancel action of the progress shown while the delete is prepared; it sets
	 * helper.
	 */
	DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
	CancelToken helper = new CancelToken();
	
	public FileDeleteTask(Context activity, List<FileItem> data, CoreManager manager) {
		super(activity, data, manager);
	}

	public FileDeleteTask(Context activity, List<FileItem> data, CoreManager manager, ActionCallback<List<FileItem>> cb, int deleteMode) {
		super(activity, data, manager, cb);
		mode = deleteMode;
	}

	@Override
	public void execute() {
		List<FileItem> files = (List<FileItem>) getData();
		Logger.log("user-actionf", "删除 - " + ViewUtils.describe(files));
		int totalCount = files.size();

		if (totalCount == 0) {
			ViewUtils.showToast(context, R.string.cloud_file_del_nums_no);
		} else {
			if(NetworkMonitor.isConnected(context)){
				for (FileItem file : files) {
					// Only items whose pid is "0" are checked against the two protected folder
					// names. The first match shows a warning and returns from execute, so no
					// delete dialog appears.
					if ("0".equals(file.pid)) {
						if (file.name.contains(context.getString(R.string.autobackup_folder_default))) {
							// The backup name is the text after the first '-', so "x-y" gives "y";
							// with no '-', indexOf gives -1 and the whole name is used.
							int pos = file.name.indexOf("-");
							String backupName = file.name.substring(pos + 1, file.name.length());
							Spanned message = Html.fromHtml(context.getString(R.string.del_aoto_backup, "<font color=#c33636>" + file.name + "</font>","<font color=#c33636>" + backupName + "</font>"));
							showWarningDialog(message);
							return;
						}
						if (file.name.contains(context.getString(R.string.df_browser))) {
							Spanned message = Html.fromHtml(context.getString(R.string.del_save, "<font color=#c33636>" + file.name + "</font>"));
							showWarningDialog(message);
							return;
						}
					}
				}
				
				// Counts reaching here are at least 1 and split three ways: one item gets a detail
				// line, more than three get a summary title naming the first item, and two or
				// three get a list dialog.
				if (totalCount <= 1) {
					FileItem file = files.get(0);
					Date date = new Date();
					StringBuilder detailMessage = new StringBuilder();
					// Size is shown only when type is 0; type 1 is drawn with the folder icon
					// below.
					if (file.type == 0L) {
						detailMessage.append(ViewUtils.formatSize(file.countSize)).append("  ");
					}
					// modifyTime is multiplied by 1000 to give Date milliseconds, so a value of 60
					// becomes 60000 ms.
					date.setTime(file.modifyTime * 1000L);
					detailMessage.append(ViewUtils.dateFormat.format(date));
					showSingleDeleteDialog(context.getString(R.string.del_unifile), file.name, detailMessage.toString(), file);
				} else if (totalCount > 3) {
					// Passing an empty detail string makes showSingleDeleteDialog hide the detail
					// view.
					showSingleDeleteDialog(context.getString(R.string.del_multifile), context.getString(R.string.total_files, files.get(0).name,
									totalCount), "", files.get(0));
				} else {
					showMultiDeleteDialog(files);
				}
			}else{
				ViewUtils.showToast(context, R.string.network_disabled);
			}
		}
	}
	
	private void showSingleDeleteDialog(String title, String fileName, String detailMsg, FileItem file) {
		Dialog deleteDialog;
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
		((TextView) dialogView.findViewById(R.id.title)).setText(title);
		((TextView) dialogView.findViewById(R.id.txt)).setText(fileName);
		TextView detailView = (TextView) dialogView.findViewById(R.id.detail);
		// Only an exact empty string hides the line; any other text, even spaces, is shown.
		if ("".equals(detailMsg))
			ViewUtils.setVisibility(detailView, View.GONE);
		else
			detailView.setText(detailMsg);
		ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
		// Icon choice goes in order: folders first, then category 1 items, then an icon picked
		// from the file-name type.
		if(file.type == 1L){
			icon.setImageResource(R.drawable.ic_type_folder);
		}else if(file.fileCategory == 1){
			if(ImageLoaderHelper.canShowThumbnail(file, 1)){
				icon.setImageResource(R.drawable.img_default);
			}else{
				ImageLoaderHelper.displayImage(file, icon, null);
			}
		}else{
			icon.setImageResource(FileUtils.getIconRes(FileUtils.getFileType(file.name)));
		}
		dialogView.findViewById(R.id.btnOK).setOnClickListener(new OkClickListener(this));
		dialogView.findViewById(R.id.btnCancel).setOnClickListener(new SingleDeleteCancelListener(this));
		deleteDialog = DialogHelper.createDialog(context, dialogView);
		// Kept in the package field dialog, replacing any dialog stored earlier.
		dialog = deleteDialog;
		deleteDialog.show();
	}

	private void showMultiDeleteDialog(final List<FileItem> files) {
		Dialog deleteDialog;
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_multi, null);
		((TextView) dialogView.findViewById(R.id.title)).setText(context.getString(R.string.del_two_or_three, files.size()));
		ListView listView = (ListView) dialogView.findViewById(R.id.listView);
		listView.setAdapter(new FileNameListAdapter(context, files));
		dialogView.findViewById(R.id.btnOK).setOnClickListener(new MultiDeleteConfirmListener(this));
		dialogView.findViewById(R.id.btnCancel).setOnClickListener(new MultiDeleteCancelListener(this));
		deleteDialog = DialogHelper.createDialog(context, dialogView);
		dialog = deleteDialog;
		deleteDialog.show();
	}
	
	private void showWarningDialog(Spanned message) {
		// The warning dialog is not stored in the dialog field; its two button listeners receive
		// it directly.
		final Dialog warningDialog = new Dialog(context, R.style.menuUploadDialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_double_warning, null);
		((TextView) dialogView.findViewById(R.id.message)).setText(message);
		((TextWithDrawable) dialogView.findViewById(R.id.btnOK)).setOnClickListener(new NegativeClickListener(this, warningDialog));
		((TextWithDrawable) dialogView.findViewById(R.id.btnCancel)).setOnClickListener(new WarningDismissListener(this, warningDialog));
		warningDialog.setContentView(dialogView);
		warningDialog.setCanceledOnTouchOutside(true);
		DialogHelper.setupWindow(warningDialog);
		warningDialog.show();
	}
}
