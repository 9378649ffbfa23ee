/*
 * Works out a node's download status from the shared statusCache map, keyed by node id, and from
 * the files on disk. The code uses 10000 when the file is found and -1 when it is not. A cached
 * value wins, except a cached 10000, which is checked against the disk. The photo methods also
 * remove a stale 10000 entry from the cache.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.DownloadStatusCache;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.phone.activity.AppContext;

import java.io.File;

public class NodeDownloadStatusHolder {
	private static final String TAG = "NodeDownloadStatusHolder";
	private DownloadStatusCache statusCache;
	private AppContext storage;

	public NodeDownloadStatusHolder(DownloadStatusCache statusCache, AppContext storage) {
		this.statusCache = statusCache;
		this.storage = storage;
	}

	public int getStatusByPath(FileItem node, String path) {
		int status;
		Integer cached = this.statusCache.statuses.get(node.id);
		// A cached 10000 is not trusted here and falls through to the disk check, so a deleted
		// file then yields -1; the cache itself is left unchanged.
		if ((cached != null) && (cached != 10000)) {
			status = cached.intValue();
		}
		else if (node.isLocal()) {
			if (FileLocator.getLocalFile(node).exists()) {
				status = 10000;
			}
			else {
				status = -1;
			}
		}
		else if (path == null) {
			status = -1;
		}
		else {
			// Remote nodes are looked for at cacheDir/path/name.
			File parent = new File(this.storage.cacheDir, path);
			if (!parent.exists()) {
				status = -1;
			}
			else if (new File(parent, node.name).exists()) {
				status = 10000;
			}
			else {
				status = -1;
			}
		}

		return status;
	}

	public int getPhotoStatus(FileItem node, PhotoStatusInfo info) {
		Logger.debug(TAG, "getPhotoStatus: " + info);
		if ((info == null) || (TextUtils.isEmpty(info.path) && (info.statusCode == 0))) {
			return -1;
		}
		else {
			int i;
			Integer cached = statusCache.statuses.get(node.id);
			if (cached != null) {
				if ((cached == 10000) && (!new File(info.path).exists())) {
					statusCache.statuses.remove(node.id);
					i = -1;
				}
				else {
					i = cached.intValue();
				}
			}
			else {
				// With no cache entry, these three codes are passed through unchanged; any other
				// code is decided by whether info.path exists.
				if ((info.statusCode == 4444) || (info.statusCode == 1010) || (info.statusCode == 1020)) {
					i = info.statusCode;
				}
				else {
					if (!new File(info.path).exists()) {
						i = -1;
					}
					else {
						i = 10000;
					}
				}

			}

			return i;
		}
	}

	/**
	 * Works like getPhotoStatus, except that a cache miss gives -1 without looking at
	 * info.statusCode or the disk.
	 */
	public int getCachedPhotoStatus(FileItem node, PhotoStatusInfo info) {
		Logger.debug(TAG, "getPhotoStatus: " + info);
		if ((info == null) || (TextUtils.isEmpty(info.path) && (info.statusCode == 0))) {
			return -1;
		}
		else {
			int i;
			Integer cached = statusCache.statuses.get(node.id);
			if (cached != null) {
				if ((cached == 10000) && (!new File(info.path).exists())) {
					statusCache.statuses.remove(node.id);
					i = -1;
				}
				else {
					i = cached.intValue();
				}
			}
			else {
				i = -1;
			}
			return i;
		}
	}
}
