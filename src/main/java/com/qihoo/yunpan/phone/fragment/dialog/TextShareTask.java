/*
 * Shares text links for cloud files. execute shows a toast on an empty list; otherwise it shows
 * the share dialog with the link button hidden. ShareOptionListener then calls shareTo, which
 * shows a cancellable progress and asks the text-share manager for a link to the first file only.
 * ShareCallback handles the reply.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

public class TextShareTask extends FileOperation<List<CloudFile>> {
	
	/**
	 * Share channel codes; ShareOptionListener accepts only 0 through typeEmail, so any new
	 * channel must stay inside that range.
	 */
	final int typeSms = 0;
	final int typeSystem = 1;
	final int typeClipboard = 2;
	final int typeWeixin = 3;
	final int typeFriends = 4;
	final int typeEmail = 5;
	
	DialogInterface.OnClickListener cancelListener = new TextShareCancelListener(this);
	CancelToken helper = new CancelToken();
	
	public TextShareTask(Context activity, List<CloudFile> files, CoreManager manager) {
		super(activity, files, manager);
	}

	public TextShareTask(Context activity, List<CloudFile> files, CoreManager manager, ActionCallback<List<CloudFile>> cb) {
		super(activity, files, manager, cb);
	}

	@Override
	public void execute() {
		// The cast needs getData to return an ArrayList; any other List type throws
		// ClassCastException here.
		ArrayList<CloudFile> files = (ArrayList<CloudFile>) getData();
		Logger.log("user-actionf", "分享文本 ");
		int totalCount = files.size();
		if(totalCount == 0) {
			ViewUtils.showToast(context, R.string.cloud_file_share_nums_no);
		} else {
			showShareDialog(files);
		}
	}

	public void showShareDialog(ArrayList<CloudFile> files) {
		DialogInterface.OnClickListener listener = new ShareOptionListener(this, files);
		Dialog shareDialog = DialogHelper.createShareDialog(context, listener);
		// The link button is hidden, so R.id.btnShareLink is never offered from this dialog.
		shareDialog.findViewById(R.id.btnShareLink).setVisibility(View.GONE);
		shareDialog.show();
	}
	
	void shareTo(int type, ArrayList<CloudFile> files, boolean sendEmail) {
		showProgress(true, R.string.waitting_operation, cancelListener);
		
		ResultCallback cb = new ShareCallback(this, type, files);
		cloudManager.getTextShareManager().requestShareText(files.get(0), cb);
	}
}
