package com.qihoo.yunpan.favorite;

import android.os.Message;

import com.qihoo.yunpan.core.manager.BaseManager;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteImageItem;

/**
 * Single shared instance, created eagerly; the constructor calls start() so queries can be posted
 * as soon as getInstance returns.
 */
public class FavoriteManager extends BaseManager {
	private static final String TAG = "FavoriteManager";
	private static FavoriteManager instance = new FavoriteManager();

	private static final int MSG_QUERY_IMAGE = 1001;

	public static FavoriteManager getInstance() {
		return instance;
	}

	/**
	 * True while a query message is being handled; queryFavoriteImage drops new requests during
	 * that time.
	 */
	private boolean querying = false;

	public boolean isQuerying() {
		return querying;
	}

	private FavoriteManager() {
		super("favorite-manager");
		start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		final Object[] objs = (Object[]) msg.obj;

		// Any throwable is reported to listeners as a NetResult, and the message counts as
		// handled.
		try {
			switch (msg.what) {
			case MSG_QUERY_IMAGE:
				querying = true;
				final FavoriteImageItem item = (FavoriteImageItem) objs[0];
				notifyListeners(262144002, item);
				break;
			}
		} catch (Throwable t) {
			if (t instanceof NetResult) {
				notifyListeners(65994753, t);
			} else {
				notifyListeners(65994753, new NetResult(t));
			}
			return true;
		} finally {
			querying = false;
		}
		return false;
	}

	/**
	 * Ignored while a query runs; otherwise a still-queued query is removed first, so only the
	 * latest item stays pending.
	 */
	public void queryFavoriteImage(FavoriteImageItem item) {
		if (querying) {
			Logger.debug(TAG, "asyncFavoriteImage is in querying");
			return;
		}
		if (null != handler) {
			handler.removeMessages(MSG_QUERY_IMAGE);
		}
		postMessage(MSG_QUERY_IMAGE, new Object[] { item });
	}

	@Override
	public void release() {
		super.release();
	}
}
