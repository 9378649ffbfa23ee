/*
 * Runnable that reads the album upload queue count and, when it is above zero, refreshes the
 * fragment's cache state for its pending range and redraws the file list, unless the core manager
 * is missing or released.
 */
package com.qihoo.yunpan.phone.fragment;

class AlbumRefreshTask implements Runnable {
	final CloudAlbumFragment albumFragment;

	AlbumRefreshTask(CloudAlbumFragment fragment) {
		this.albumFragment = fragment;
	}

	@Override
	public void run() {
		if ((albumFragment.coreManager == null) || (albumFragment.coreManager.isReleased())) {
			return;
		}
		int realCount = albumFragment.coreManager.albumManager().uploadQueue().getCount();
		if (realCount > 0) {
			albumFragment.updateCacheState(albumFragment.pendingStart, albumFragment.pendingEnd, realCount);
			albumFragment.fileAdapter.notifyDataSetChanged();
		}
	}
}
