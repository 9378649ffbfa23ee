/*
 * Handles the play URL lookup started by VideoOpenOperation. It always closes the waiting dialog
 * first, then plays the video or shows an unsupported-type or network toast.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.player.VideoLauncher;
import com.qihoo.yunpanplayer.R;

class VideoOpenCallback implements ResultCallback {
	final VideoOpenOperation operation;

	VideoOpenCallback(VideoOpenOperation operation) {
		this.operation = operation;
	}

	@Override
	public Object onSuccess(Object obj) {
		operation.showProgress(false, R.string.waitting_operation, operation.cancelListener);
		Pair pair = (Pair) obj;
		if (pair != null) {
			String str1 = (String) pair.first;
			String str2 = (String) pair.second;
			String str = str1;
			// The pair's first string is used unless mode is 1 and the second is non-null. For
			// example, mode 1 with (a, null) plays a, and with (a, b) plays b.
			if (operation.mode == 1) {
				if (str2 == null) {
					str = str1;
				}
				else { 
					str = str2;
				}
			}
			// The first item's name, or an empty string when it is null, becomes the second
			// argument to VideoLauncher.play.
			FileItem fileItem = operation.getData().get(0);
			if (fileItem != null) {
				str2 = fileItem.name;
			}
			else {
				str2 = "";
			}
			VideoLauncher.play(operation.ownerContext, str, str2);
		}
		else {
			ViewUtils.showToast(operation.ownerContext, R.string.no_support_video_type);
		}
		return Boolean.TRUE;
	}

	@Override
	public Object onFailure(Object obj) {
		operation.showProgress(false, R.string.waitting_operation, operation.cancelListener);
		ViewUtils.showToast(operation.ownerContext, R.string.network_disabled);
		return Boolean.TRUE;
	}
}
