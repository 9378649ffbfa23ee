package com.qihoo.yunpan.phone.fragment;

/**
 * Posted work that recounts photos; the fragment may be gone by the time it runs.
 */
class AlbumRefreshTask implements Runnable {
	final CloudAlbumFragment albumFragment;

	AlbumRefreshTask(CloudAlbumFragment fragment) {
		this.albumFragment = fragment;
	}

	@Override
	public void run() {
		// The manager can be null or already destroyed when this runs.
		if ((albumFragment.manager == null) || (albumFragment.manager.isDestroyed())) {
			return;
		}
		int realCount = albumFragment.manager.getFileManager().getAlbumManager().getPhotoCount();
		// A count of zero leaves the cache state and the adapter untouched.
		if (realCount > 0) {
			albumFragment.updateCacheState(albumFragment.pendingStart, albumFragment.pendingEnd, realCount);
			albumFragment.adapter.notifyDataSetChanged();
		}
	}
}
