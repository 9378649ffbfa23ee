/*
 * Handles the share-link reply for a TextShareTask: the result is a URL string, which is delivered
 * through the chosen channel and then reported to the task callback. Both paths hide the progress
 * first and then stop if the task's cancel token is set. Failure also reports cancellation to the
 * callback before that check. shareType holds one of the task's type constants.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class ShareCallback implements ResultCallback {

	private final int shareType;
	private final ArrayList files;
	final TextShareTask task;

	ShareCallback(TextShareTask task, int shareType, ArrayList files) {
		this.task = task;
		this.shareType = shareType;
		this.files = files;
	}

	@Override
	public Object onSuccess(Object t) {
		task.showProgress(false, R.string.waitting_operation, task.cancelListener);

		if(task.helper.isCancelled()) return true;
		
		// The success value must be a String, or this cast throws.
		String url = (String) t;
		Logger.debug("textshare", "Sharing text node with content: " + url);
		if (shareType == task.typeSms) {
		    boolean succ = ViewUtils.sendSms(url, task.context);
		    // onFailure(null) hides progress and tells the callback, with no toast (it only
		    // reports a non-null NetResult).
		    if(!succ) {
		        onFailure(null);
				return null;
			}

		} else if(shareType == task.typeSystem) {
			DialogHelper.showShareLink(task.context, url);

		} else if(shareType == task.typeClipboard) {
			ViewUtils.shareText(url, task.context);
			
		} else if(shareType == task.typeWeixin) {
			// WeChat sends are skipped without notice when the manager reports it unavailable, yet
			// the callback still gets onListLoaded. The Friends branch differs only in passing
			// true as the last argument.
			if(task.cloudManager.getWeixinManager().isAvailable()) {
				task.cloudManager.getWeixinManager().sendText(url, "来自示例网盘的分享", false);
			}
		} else if(shareType == task.typeFriends) {
			if(task.cloudManager.getWeixinManager().isAvailable()) {
				task.cloudManager.getWeixinManager().sendText(url, "来自示例网盘的分享", true);
			}
		} else if(shareType == task.typeEmail) {
		    ((CloudFile)files.get(0)).shareContent = url;
			// The email path stores the URL on the first item, then copies the untyped list into a
			// FileItem list; each element must be a FileItem, or the cast fails.
			ArrayList<FileItem> fileList = new ArrayList<FileItem>(files.size());
			for(Object item : files) {
				fileList.add((FileItem) item);
			}
			SendEmailActivity.start(task.context, url, null, fileList);
		}
		
		if(task.callback != null) {
			task.callback.onListLoaded(files);
		}
		return true;
	}

	@Override
	public Object onFailure(Object t) {
		if (task.callback != null) {
			task.callback.onCancelled();
		}
		task.showProgress(false, R.string.waitting_operation, task.cancelListener);

		// The callback is told of the cancel even when the user cancelled; in that case only the
		// toast is skipped.
		if(task.helper.isCancelled()) return true;
		
		if (t != null) {
			NetResult result = (NetResult) t;
			if (result == null || result.error == null || result.error.code == 0) {
				ViewUtils.showToast(task.context, R.string.network_disabled);
			} else {
				ViewUtils.showToast(task.context, task.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message));
			}
		}

		return true;
	}

}
