/*
 * Combines ContactBackupApi calls into backup and restore flows. Each flow returns a result object
 * whose string code is "-1" unless a step reports otherwise. Backup packs the contacts and then
 * uploads the packed file. Each restore variant downloads the recovery file and, only if that
 * succeeded, recovers contacts from it.
 */
package com.qihoo.yunpan.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.backup.contacts.model.BackupItem;
import com.qihoo.yunpan.backup.contacts.model.ContactFileResult;
import com.qihoo.yunpan.backup.contacts.model.ContactResult;
import com.qihoo.yunpan.backup.contacts.model.ContactSyncRequest;
import com.qihoo.yunpan.phone.activity.AppContext;

import java.util.Observer;

/**
 * 联系人备份功能类
 */
public class ContactSyncManager {

	/**
	 * 执行通讯录打包并上传备份文件
	 */
	public ContactFileResult backupContacts(Context context, AppContext appContext, Observer observer) {
		ContactFileResult result = new ContactFileResult();
		result.code = "-1";
		if (context != null) {
			try {
				ContactBackupApi backupApi = new ContactBackupApi();
				// The packer's int code becomes a string, so 0 becomes "0". Only "0" leads to the
				// upload; any other value, such as 3, is copied into result.code.
				String innerResult = String.valueOf(backupApi.packContacts(context, appContext, observer));
				if (!TextUtils.isEmpty(innerResult)) {
					if (innerResult.equals("0")) {
						ContactFileResult uploaded = backupApi.uploadContactFile(context, appContext);
						// When the upload returns null, the prepared result with code "-1" is
						// returned.
						if (uploaded != null) {
							result = uploaded;
						}
					} else {
						result.code = innerResult;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 下载恢复文件并执行联系人恢复操作
	 */
	public ContactResult recoverContactsByItem(Context context, AppContext appContext, BackupItem item, Observer observer) {
		ContactResult result = new ContactResult();
		result.code = "-1";
		if (context != null && item != null) {
			try {
				if (!TextUtils.isEmpty(item.id)) {
					ContactBackupApi backupApi = new ContactBackupApi();
					ContactSyncRequest request = new ContactSyncRequest();
					request.itemId = item.id;
					// The request carries only the item id, with code set to "-1";
					// downloadContactFile hands it to getDownloadUrl.
					request.code = "-1";
					boolean downResult = backupApi.downloadContactFile(appContext, request);
					if (downResult) {
						// result.code is the recovery return value as a string; a failed download
						// leaves it at "-1".
						result.code = String.valueOf(backupApi.recoverContacts(context, appContext, observer));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 下载恢复文件并执行联系人恢复操作
	 */
	public ContactResult recoverContactsByRequest(Context context, AppContext appContext, ContactSyncRequest request, Observer observer) {
		ContactResult result = new ContactResult();
		result.code = "-1";
		if (context != null && request != null) {
			try {
				// Unlike the item variant, this one requires the caller's request to carry a
				// non-empty code before anything is downloaded.
				if (!TextUtils.isEmpty(request.code)) {
					ContactBackupApi backupApi = new ContactBackupApi();
					boolean downResult = backupApi.downloadContactFile(appContext, request);
					if (downResult) {
						result.code = String.valueOf(backupApi.recoverContacts(context, appContext, observer));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
