/*
 * Moves selected cloud files into a folder the user picks. execute checks for a non-empty list and
 * a network connection. It then asks the hosting activity, which must implement
 * ActivityResultCallback, to launch SelectCloudDirActivity with REQUEST_CODE_MOVE and this as the
 * listener. onActivityResult passes the picked node to moveTo, which shows a cancellable progress
 * dialog and calls the file manager's move with the shared CancelToken. moveFile is a separate
 * helper that renames local files.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityResultCallback;
import com.qihoo.yunpan.phone.activity.ActivityResultListener;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NodeMoveOperation extends FileOperation<ArrayList<FileItem>> implements ActivityResultListener 
{
	public static final int REQUEST_CODE_MOVE = 1006;
	public static String TAG = "NodeMoveOperation";
	DialogInterface.OnClickListener cancelListener = new MoveCancelListener(this);
	private Activity activity;
	/**
	 * The token is created once in the constructor and reused by every moveTo call.
	 */
	CancelToken task;

	public NodeMoveOperation(Activity activity, ArrayList<FileItem> data, CoreManager cloudManager,
			ActionCallback<ArrayList<FileItem>> callback) {
		super(activity, data, cloudManager, callback);
		this.activity = activity;
		task = new CancelToken();
	}

	@Override
	public void execute() {
		if (this.getData().size() == 0) {
			ViewUtils.showToast(context, R.string.move_no_file);
			return;
		}
		if (!NetworkMonitor.isConnected(this.context)) {
			ViewUtils.showToast(this.context, R.string.network_disabled);
			return;
		}
		Intent intent = new Intent(context, SelectCloudDirActivity.class);
		intent.setAction("com.qihoo.yunpan.phone.activity.ACTION_MOVE");
		((ActivityResultCallback) activity).onResult(intent, REQUEST_CODE_MOVE, this);
	}

	public void moveTo(FileItem nodeDest) {
		// data is cast to ArrayList, and srcCount is taken before the move and passed to
		// MoveTaskCallback.
		ArrayList<FileItem> nodes = (ArrayList<FileItem>) this.data;
		int srcCount = this.data.size();
		showProgress(true, R.string.move_operation, cancelListener);
		cloudManager.getFileManager().move(nodeDest.nid, nodes, new MoveTaskCallback(this, nodeDest, srcCount, nodes), task);
		Logger.log("user-actionf", "移动 - 移动到: " + ViewUtils.describe(nodeDest) + " 所选文件：" + ViewUtils.describe(nodes));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code is ignored.
		if ((requestCode != REQUEST_CODE_MOVE) || (resultCode != Activity.RESULT_OK)) {
			return;
		}
		// The picked folder comes back as the serializable extra named node.
		moveTo((FileItem) data.getSerializableExtra("node"));
	}

	public boolean moveFile(String srcFileName, String destFileName) {
		boolean retFlag = false;
		File srcFile = new File(srcFileName);
		// Returns false without touching anything unless the source exists and is a regular file;
		// otherwise the result is that of renameTo.
		if ((srcFile.exists()) && (srcFile.isFile())) {
			File destFile = new File(destFileName);
			String destFileParent = destFile.getParent() + "/";
			File fileParent = new File(destFileParent);
			// For a missing destination, a missing parent directory is created. If the parent
			// exists, an empty destination file is created first instead, and an IOException there
			// is only printed.
			if (!destFile.exists()) {
				if (!fileParent.isDirectory()) {
					fileParent.mkdirs();
				}
				else {
					try {
						destFile.createNewFile();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			retFlag = srcFile.renameTo(new File(destFileName));
		}
		return retFlag;
	}
}
