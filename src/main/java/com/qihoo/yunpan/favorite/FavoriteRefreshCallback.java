package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.update.BundleCallback;

class FavoriteRefreshCallback implements BundleCallback {
	final FavoriteActivity a;

	FavoriteRefreshCallback(FavoriteActivity fragmentFavoriteActivity) {
		a = fragmentFavoriteActivity;
	}

	@Override
	public Object onSuccess(Object data) {
		((FavoriteImageFragment) a.fragments.get(0)).reload();
		((FavoriteFilesFragment) a.fragments.get(1)).reload();
		((FavoriteFilesFragment) a.fragments.get(3)).reload();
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
