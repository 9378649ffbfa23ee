/*
 * Posted later by scheduleRefresh, it unsubscribes the download task from the download manager's
 * events.
 */
package com.qihoo.yunpan.favorite;

class DelayedTaskRunnable implements Runnable {
	final FavoriteDownloadTask owner;

	DelayedTaskRunnable(FavoriteDownloadTask task) {
		owner = task;
	}

	@Override
	public void run() {
		owner.cloudManager.getDownloadManager().removeListener(owner);
	}
}
