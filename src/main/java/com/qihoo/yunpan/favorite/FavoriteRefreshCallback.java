/*
 * On a successful refresh, reloads the favourite fragments at positions 0, 1 and 3 of the
 * activity's list; the casts require an image fragment at 0 and file fragments at 1 and 3. Failure
 * and cancellation do nothing.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.update.BundleCallback;

class FavoriteRefreshCallback implements BundleCallback {
	final FavoriteActivity activity;

	FavoriteRefreshCallback(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object onSuccess(Object data) {
		((FavoriteImageFragment) activity.fragments.get(0)).reload();
		((FavoriteFilesFragment) activity.fragments.get(1)).reload();
		((FavoriteFilesFragment) activity.fragments.get(3)).reload();
		return null;
	}

	@Override
	public Object onFailure(Object data) {
		// ignore
		return null;
	}

	@Override
	public Object onCancel(Object data) {
		// ignore
		return null;
	}
}
