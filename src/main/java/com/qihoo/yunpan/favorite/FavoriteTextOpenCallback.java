/*
 * Result of fetching the full content of a favourite text. Both paths first check that the
 * fragment is still attached and hide the progress dialog. Success stores the text on the file and
 * opens FavoriteTextShowActivity with the file as an extra; failure shows a toast.
 */
package com.qihoo.yunpan.favorite;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpanplayer.R;

class FavoriteTextOpenCallback implements ResultCallback {
	final FavoriteTextItemClickListener parent;
	private final CloudFile file;
	private final View view;

	FavoriteTextOpenCallback(FavoriteTextItemClickListener favoriteTextItemClickListener, CloudFile cloud, View view) {
		parent = favoriteTextItemClickListener;
		file = cloud;
		this.view = view;
	}

	@Override
	public Object onSuccess(Object result) {
		if (parent.fragment.isAdded()) {
			parent.fragment.showProgress(false, R.string.waitting_operation, parent.fragment.cancelListener);
			file.content = result.toString();
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName(parent.fragment.getActivity(),
					FavoriteTextShowActivity.class));
			intent.putExtra("content_key", file);
			parent.fragment.startActivity(intent);
			ActivityBase.transitionForward(parent.fragment.getActivity());
		}
		return null;
	}

	@Override
	public Object onFailure(Object cause) {
		if (parent.fragment.isAdded()) {
			parent.fragment.showProgress(false, R.string.waitting_operation, parent.fragment.cancelListener);
			if (cause instanceof NetResult) {
				// Error 9701 is found as text in the NetResult's string form and gives the
				// not-found message; any other NetResult gives the network message, and other
				// causes show nothing.
				if (cause.toString().indexOf("9701") != -1) {
					ViewUtils.showToast(view.getContext(), R.string.text_node_not_found);
				} else {
					ViewUtils.showToast(view.getContext(), R.string.network_disabled);
				}
			}
		}
		return null;
	}
}
