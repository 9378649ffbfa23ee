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
	private final CloudFile b;
	private final View c;

	FavoriteTextOpenCallback(FavoriteTextItemClickListener favoriteTextItemClickListener, CloudFile cloud, View view) {
		parent = favoriteTextItemClickListener;
		b = cloud;
		c = view;
	}

	@Override
	public Object onSuccess(Object result) {
		// Ignored once the fragment is detached, since the activity is needed to start the viewer.
		if (parent.a.isAdded()) {
			parent.a.showProgress(false, R.string.waitting_operation, parent.a.cancelListener);
			// Content is stored on the item before it is passed as an extra, so the viewer
			// receives the fetched text.
			b.content = result.toString();
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName(parent.a.getActivity(),
					FavoriteTextShowActivity.class));
			intent.putExtra("content_key", b);
			parent.a.startActivity(intent);
			ActivityBase.transitionForward(parent.a.getActivity());
		}
		return null;
	}

	@Override
	public Object onFailure(Object cause) {
		if (parent.a.isAdded()) {
			parent.a.showProgress(false, R.string.waitting_operation, parent.a.cancelListener);
			if (cause instanceof NetResult) {
				// Only NetResult failures show a toast; one whose text contains 9701 gets the
				// not-found message, others the network message.
				if (cause.toString().indexOf("9701") != -1) {
					ViewUtils.showToast(c.getContext(), R.string.text_node_not_found);
				} else {
					ViewUtils.showToast(c.getContext(), R.string.network_disabled);
				}
			}
		}
		return null;
	}
}
