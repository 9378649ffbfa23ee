/*
 * Decides whether to offer an app update and handles the download that follows. handleUpdateInfo
 * compares the offered version with the installed one, limits automatic prompts per version and
 * day, and applies a random rollout percentage. It then shows an update dialog. Choosing update
 * leads to downloadApk, a confirmation step and a DownloadTask, which reports back through
 * showDownloadProgress and uses deleteOldApk. The notification id 100, mode and the static
 * downloadTask field are shared with that task.
 */
package com.qihoo.yunpan.core.update;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.vplayer.Globals;
import com.qihoo.yunpan.core.beans.TransferItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.Random;

public class UpdateManager {
	private static final int MAX_PROGRESS = 100;
	private static final String APK_FILE_NAME = "360cloud_android.apk";
	/**
	 * 102,400 bytes. A download must be strictly larger than this.
	 */
	static final int MIN_APK_SIZE = 100 * 1024;
	/**
	 * 52,428,800 bytes, the inclusive upper bound for a download.
	 */
	static final int MAX_APK_SIZE = 50 * 1024 * 1024;
	/**
	 * The "err:" prefix is how DownloadTask.handleResult tells an error code from a file path.
	 */
	static final String ERROR_NETWORK = "err:upgrade_err_network";
	static final String ERROR_APK_SIZE = "err:upgrade_err_apk_size";
	static final String ERROR_UNKNOWN = "err:upgrade_err_unknow";
	static final String TAG = "UpdateUtil";
	private static final String UPDATE_DIR_SUFFIX = "/.qihoo-app-update/";
	/**
	 * Computed once, when the class loads, from the external storage root.
	 */
	private static final String UPDATE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + UPDATE_DIR_SUFFIX;
	/**
	 * 86,400,000 ms, the minimum gap between automatic prompts for the same version.
	 */
	public static final long ONE_DAY_MILLIS = 60*60*24*1000;
	/**
	 * Set from the flag passed to startCheck. A value above 0 makes hash failures show a retry
	 * dialog instead of a toast.
	 */
	int mode = 0;
	Dialog updateDialog;
	NotificationManager notificationManager;
	/**
	 * Created by DownloadTask.download and replaced by a finished notification at 100 percent.
	 */
	NotificationCompat.Builder notificationBuilder;
	Context context;

	private Dialog checkingDialog;

	/**
	 * Static, so it is shared across manager instances; DownloadConfirmCallback assigns it.
	 */
	static DownloadTask downloadTask;

    public UpdateManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void startCheck(CoreManager coreManager, boolean byHand, int flag) {
		// A manual check shows a waiting dialog that stays open until dismissCheckingDialog is
		// called.
		if (byHand)
			showCheckingDialog();
		coreManager.getUpdateChecker().checkUpdate(byHand, flag);

		mode = flag;
	}
			
	public  void handleUpdateInfo(Context context, TransferItem info, boolean byHand, boolean isByUser) {
		try {
			// A null result means no update information was received; only a manual check tells
			// the user.
			if (info == null) {
				/* 手动获取才提示，否则后台获取不弹出提示 */
				if(byHand) {
					ViewUtils.showToast(context, R.string.upgrade_no_network);
				}
				return;
			}
			
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo( context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			int versionCode = pinfo.versionCode;

			/* 将可能出现的null先换为"" */
			if(TextUtils.isEmpty(info.versionName))
				info.versionName = "";
			if(TextUtils.isEmpty(info.fileHash))
				info.fileHash = "";
			String currentVersion = AppInfo.getVersionName(context);
			// Both the numeric versionCode and the dotted versionName must be newer. For example,
			// offered 11 "3.1" against installed 10 "3.0.9" passes, because 3 equals 3 and 1 is
			// above 0. An empty name fails.
			if (info.versionCode > versionCode && !TextUtils.isEmpty(info.versionName) && VersionUtils.isNewerVersion(info.versionName, currentVersion)) {
				/* 用户主动检查时直接显示更新详细信息提示框，无需按百分比 */
				if (isByUser) {
					showUpdateDialog(info);
				} else {
					long now = System.currentTimeMillis();
					int versionShowed = Globals.getUpdateShowVersion(context);
					// A stored value of 0 means no version has been recorded yet, so the offer
					// goes straight to the rollout check.
					if (versionShowed != 0) {
						/* 同一版本一天内只提示一次 */
						if (info.versionCode == versionShowed) {
							// The same version is considered again only after more than a day
							// since it was last recorded; a different version is considered right
							// away.
							if ((now - Globals.getUpdateShowTime(context)) > ONE_DAY_MILLIS) {
								maybeShowUpdate(info);
							}
						} else
							maybeShowUpdate(info);
					} else {
						maybeShowUpdate(info);
					}
				}
			} else {
				if(byHand)
					ViewUtils.showToast(context, context.getString(R.string.upgrade_no_update_found));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
		
	void showDownloadProgress(int progress, File apkFile) {
		// Percentages above 100 are ignored.
		if (progress > MAX_PROGRESS) return;
		if (progress == MAX_PROGRESS) {
			// At 100 the progress notification is replaced by one that opens the installer for the
			// file when tapped and then clears itself.
			notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.upgrade_downloaded));
			notificationBuilder.setAutoCancel(true);
			/* 设置通知打开的点击事件 */
			Uri uri = Uri.fromFile(apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			PendingIntent contentIntent  = PendingIntent.getActivity(context, 0, intent, 0);
			notificationBuilder.setContentIntent(contentIntent);
		}
		else {
			// Below 100 this updates the builder created in download, so download must run first.
			notificationBuilder.setProgress(MAX_PROGRESS, progress, false);
		}
		// Reusing id 100 replaces the previous notification instead of adding a new one.
		notificationManager.notify(100, notificationBuilder.build());
	}
	
	/**
	 * Stores the version and time that handleUpdateInfo reads back to limit prompts to one a day.
	 */
	private void recordShown(TransferItem info) {
		long now = System.currentTimeMillis();
		Globals.setUpdateShowVersion(context, info.versionCode);
		Globals.setUpdateShowTime(context, now);
	}
	
	public void maybeShowUpdate(TransferItem info) {
		Random random = new Random();

		// rand is in 1..100. A rolloutPercent of 0 or less never shows the dialog, and 100 or more
		// always does. With 30, only rand values 1 to 30 show it, so about 30 percent.
		int rand = random.nextInt(100) + 1;
		Logger.debug(TAG, "random: " + rand);
		/* 按发布比例随机决定是否弹出更新提示 */
		if (info.rolloutPercent <= 0 || (info.rolloutPercent < 100 && info.rolloutPercent < rand)) {
			// Recorded even when skipped, so a device left out of the rollout draws again only
			// after a day.
			recordShown(info);
			return;
		}
		showUpdateDialog(info);
	}
	
	public void showUpdateDialog(TransferItem info) {
		recordShown(info);
		// Closes any open offer so that at most one update dialog is on screen.
		if (updateDialog != null && updateDialog.isShowing())
			updateDialog.dismiss();
		
		String info_part1 = "检测到更新版本 " + info.versionName + "\n";
		String info_part2 = info.description;

		TextView textView = (TextView) View.inflate(context, R.layout.dlg_update_info, null);
		textView.setText(info_part1 + info_part2);

		updateDialog = DialogHelper.createDialog(context, textView, context.getString(R.string.upgrade_check_title));
		Button btn1 = (Button) updateDialog.findViewById(R.id.btn_1);
		btn1.setText(context.getString(R.string.upgrade_right_now));
		btn1.setBackgroundResource(R.drawable.btn_bg_blue);
		btn1.setTextColor(context.getResources().getColor(R.color.upload2cloud_blue));
		btn1.setOnClickListener(new UpdateNowListener(this, info));

		Button btn2 = (Button) updateDialog.findViewById(R.id.btn_2);
		btn2.setText(context.getString(R.string.upgrade_later));
		btn2.setOnClickListener(new LaterClickListener(this));
		
		updateDialog.show();
	}
	
	public void showCheckingDialog() {
		checkingDialog = DialogHelper.createWaitingDialog(context, R.string.upgrade_checking, null);
		checkingDialog.show();
	}
	
	public void dismissCheckingDialog() {
		if(checkingDialog!= null)
			checkingDialog.dismiss();
	}
	
	public void downloadApk(TransferItem info) {
		File updateDir = new File(UPDATE_DIR);
		File apkFile = new File(updateDir, APK_FILE_NAME);

		// If the update folder cannot be created, the download is abandoned with a toast.
		if(!updateDir.exists()) {
			if(updateDir.mkdirs() == false) {
				ViewUtils.showToast(context, R.string.upgrade_err_sd);
				return;
			}
		}
		// The download itself starts only from DownloadConfirmCallback.onConfirm.
		new MobileDataConfirmDialog(context, CoreManager.getInstance(), R.string.upgrade, R.string.upgrade_confirm, new DownloadConfirmCallback(this, info, apkFile));
	}

	final void deleteOldApk() {
		File updateDir = new File(UPDATE_DIR);
		if(updateDir.exists()) {
			File[] files = updateDir.listFiles();
			if(files != null) {
				for(File file : files)	{
					// Removes every file whose name contains the APK name, not only an exact
					// match; failed deletions are ignored.
					if(file.getName().contains(APK_FILE_NAME))
						file.delete();
				}
			}
		}
	}

	public boolean isDownloading() {
		// Only a task in the RUNNING state counts as downloading.
		return downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING;
	}
	
	public static boolean isUpdateAllowed(Context context, TransferItem info) {
		// True when info is null, when Wi-Fi is connected, or when the offer allows any network.
		return info == null || NetworkMonitor.isWifiConnected(context) || (info.allowAnyNetwork != 0);
	}
	
}
