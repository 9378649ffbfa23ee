/*
 * Opens the first favourite file of its data, downloading it first when needed. execute looks for
 * a local copy, first through the disk downloader and then in the user's download directory, and
 * opens it directly when one exists. Otherwise a mobile-data confirmation leads to
 * ConfirmDownloadCallback, which subscribes this task and downloads every item. actionPerformed
 * then handles the download events for that first item and, once its download has ended, removes
 * this listener through scheduleRefresh.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.core.database.DiskDownloader;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.ActionCallback;
import com.qihoo.yunpan.phone.fragment.dialog.FileOperation;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriteDownloadTask extends FileOperation<List<FileItem>>
		implements ActionListener {
	/**
	 * Set when the user confirms the download and cleared on the first matching completion event,
	 * so one confirmation opens the file at most once.
	 */
	boolean confirmed = false;

	public FavoriteDownloadTask(Context context, List<FileItem> data,
			CoreManager cloudManager, ActionCallback<List<FileItem>> callback) {
		super(context, data, cloudManager, callback);
		this.titleRes = R.string.download_operation;
		// The no-argument Handler binds to the looper of the thread that builds the task, so the
		// delayed removals run on that thread.
		handler = new Handler();
	}

	@Override
	public void execute() {
		final ArrayList<FileItem> items = (ArrayList<FileItem>) getData();

		// 判断是否为空
		if (items != null && items.size() != 0) {
			// 判断文件是否已存在sd下载目录
			final FileItem item = items.get(0);
			// 查找原图
			File file = new DiskDownloader("download_disk")
					.findFile(item, cloudManager.getUser().authInfo.qid);
			// When the disk downloader returns null, the expected path is the user's root dir plus
			// the download directory, with the item's name as the file name.
			if (file == null) {
				file = new File(cloudManager.getUser().rootDir + NetConstants.DOWNLOAD_DIR, item.name);
			}
			if (file.exists()) {
				final List<ResolveInfo> apps = FileUtils.queryOpenApps(context,
						item.name);
				FileUtils.openFile(item,
						file.getAbsolutePath(), context, apps);
			} else {
				// 下载原图
				new MobileDataConfirmDialog(context, cloudManager, R.string.original_image, R.string.go_on,
						new ConfirmDownloadCallback(this, items));
			}
		}

	}

	@Override
	public Object actionPerformed(int rc, Object... results) {
		// Events are matched against the first item's nid; other downloads only hide progress. The
		// listener is removed once this item's download has ended.
		final ArrayList<FileItem> items = (ArrayList<FileItem>) getData();
		final FileItem item = items.get(0);

		switch (rc) {
		case 131072003:

			showProgress(false, this.titleRes, cancelListener);
			if (results.length != 0 && results[0] instanceof AlbumItem) {
				final AlbumItem album = (AlbumItem) results[0];
				// Both checks are needed: an event for another nid, or one that arrives without a
				// confirmation, leaves the flag and the file alone.
				if (item.nid.equals(album.nid) && confirmed) {
					confirmed = false;
					FileUtils.openFile(item, cloudManager
							.getUser(), context,
							null);
					scheduleRefresh();
				}
			}
			break;
		case 131072010:

			showProgress(false, this.titleRes, cancelListener);
			// results[0] is read without a length check, so this event must carry an argument,
			// although that argument may be null.
			final NetResult nr = (NetResult) results[0];

			// Only failures for this item (or with no result) show a toast: no error or code 0 shows
			// the network message, other codes go through the error helper.
			if (nr == null || !TextUtils.isEmpty(nr.nid)
					&& item.nid.equals(nr.nid)) {
				if (nr == null || nr.error == null || nr.error.code == 0) {
					ViewUtils.showToast(context,
							R.string.network_disabled);
				} else {
					String err = cloudManager.getErrorHelper()
							.getErrorMessage(String.valueOf(nr.error.code),
									nr.error.message);
					ViewUtils.showToast(context, err);
				}
				scheduleRefresh();
			}
			break;
		}
		return null;
	}

	DialogInterface.OnClickListener cancelListener = new DownloadDialogClickListener(
			this);
	private int titleRes = 0;
	private Handler handler;

	/**
	 * This listener is removed 500 ms later on the task's handler, not while the current event is
	 * being handled.
	 */
	final void scheduleRefresh() {
		// 稍后停止监听下载事件
		handler.postDelayed(new DelayedTaskRunnable(this), 500);
	}

}
