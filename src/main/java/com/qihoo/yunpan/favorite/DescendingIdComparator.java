/*
 * Orders file items by id from highest to lowest, so a batch download is queued newest id first.
 */
package com.qihoo.yunpan.favorite;

import java.util.Comparator;

import com.qihoo.yunpan.core.beans.FileItem;

class DescendingIdComparator implements Comparator {

	final BatchDownloadConfirmCallback owner;

	DescendingIdComparator(
			BatchDownloadConfirmCallback callback) {
		owner = callback;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((FileItem) lhs, (FileItem) rhs);
	}

	/**
	 * Equal ids return 0, and Arrays.sort on objects keeps such items in their original order.
	 */
	public int compareItems(FileItem lhs, FileItem rhs) {
		if (lhs.id > rhs.id) {
			return -1;
		} else if (lhs.id < rhs.id) {
			return 1;
		} else {
			return 0;
		}
	}
}
