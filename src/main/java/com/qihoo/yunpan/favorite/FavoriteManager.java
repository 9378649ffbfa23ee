/*
 * Singleton background manager for favourites that makes its server calls away from the caller.
 * Each public request wraps one call in a Request and hands it to run, which reads the current
 * user's token when it executes and sends the result, or a NetResult failure, to the callback
 * through the core dispatcher. sync keeps the fetched favourite files together with the token they
 * were fetched for, and delete prunes that same list. A separate message path queues image queries
 * and notifies listeners, guarded by the querying flag.
 */
package com.qihoo.yunpan.favorite;

import android.os.Message;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.BaseManager;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.error.ErrorCodes;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteImageItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FavoriteManager extends BaseManager {
	private static final String TAG = "FavoriteManager";
	/**
	 * Created eagerly, so the constructor and its start() call run when the class is first
	 * initialised.
	 */
	private static FavoriteManager instance = new FavoriteManager();

	private static final int MSG_QUERY_IMAGE = 1001;

	public static FavoriteManager getInstance() {
		return instance;
	}

	/**
	 * Volatile so that the value written in handleMessage is seen by threads calling isQuerying or
	 * queryFavoriteImage.
	 */
	private volatile boolean querying = false;

	public boolean isQuerying() {
		return querying;
	}

	private FavoriteManager() {
		super("favorite-manager");
		start();
	}

	/**
	 * For MSG_QUERY_IMAGE the flag is true only while listeners are notified, and the finally
	 * block resets it on every path. Any Throwable is sent to listeners as a NetResult, wrapped
	 * unless it already is one, and the method returns true; normal handling returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		final Object[] objs = (Object[]) msg.obj;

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
	 * Drops the request while one is being handled; otherwise any image query still queued is
	 * removed first, so only the latest item is handled.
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

	/**
	 * Replaced with a new list by sync and delete rather than edited in place; being volatile
	 * makes each new list visible to callers of getFavorites.
	 */
	private volatile ArrayList<FileItem> favorites = new ArrayList<FileItem>();
	// The session the kept favourites were fetched for
	private volatile String favoritesToken;

	/**
	 * One server call made with the session token; throwing NetResult routes the failure to the
	 * callback.
	 */
	private interface Request {
		Object run(String token) throws NetResult;
	}

	/**
	 * Runs the request on the manager's thread with the user's token; its result, or the failure,
	 * reaches cb (or bcb, with no data) on the main thread.
	 */
	private void run(final ResultCallback cb, final BundleCallback bcb, final Request request) {
		start();
		post(new Runnable() {
			@Override
			public void run() {
				CoreManager core = CoreManager.getInstance();
				User user = core.getUser();
				try {
					// With no user the request never runs, and a TOKEN_EXPIRED failure is reported
					// instead.
					if (user == null) {
						throw new NetResult(ErrorCodes.TOKEN_EXPIRED, "not logged in");
					}
					Object result = request.run(user.token);
					// cb takes precedence: when both callbacks are given, only cb hears the
					// outcome, and bcb always gets null data.
					if (cb != null) {
						core.getDispatcher().success(cb, result);
					} else if (bcb != null) {
						core.getDispatcher().success(bcb, null);
					}
				} catch (NetResult e) {
					// Each NetResult is reported to the core before any callback runs, even when
					// neither callback is given.
					core.reportError(e);
					if (cb != null) {
						core.getDispatcher().failure(cb, e);
					} else if (bcb != null) {
						core.getDispatcher().failure(bcb, e);
					}
				}
			}
		});
	}

	/** Fetches the favourite files and keeps them (getFavorites); then cb.onSuccess. */
	public void sync(BundleCallback cb) {
		run(null, cb, new Request() {
			@Override
			public Object run(String token) throws NetResult {
				JSONArray array = CloudClient.call("/fav/list", "token", token).optJSONArray("items");
				ArrayList<FileItem> list = new ArrayList<FileItem>();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					FileItem f = FileManager.parseNode(o);
					// Each file node gets the favourite id that delete later matches against.
					f.favoriteId = o.optString("favorite_id");
					list.add(f);
				}
				favorites = list;
				// Stored with the list so that getFavorites can tell whether the list belongs to
				// the current session.
				favoritesToken = token;
				return null;
			}
		});
	}

	/** The favourite files of the last sync of the user's session (never null). */
	public ArrayList<FileItem> getFavorites() {
		// Example: after a sync under token A, a user now on token B gets a new empty list until
		// the next sync; otherwise the kept list itself is returned.
		User user = CoreManager.getInstance().getUser();
		return user != null && user.token != null && user.token.equals(favoritesToken) ? favorites
				: new ArrayList<FileItem>();
	}

	/** Deletes favourites (files or texts) by their favourite ids; onSuccess(true). */
	public void delete(final List<Long> ids, ResultCallback cb) {
		run(cb, null, new Request() {
			@Override
			public Object run(String token) throws NetResult {
				// Builds a comma-joined id list, so ids 4, 9, 12 become "4,9,12"; an empty list
				// sends an empty string.
				StringBuilder sb = new StringBuilder();
				for (Long id : ids) {
					sb.append(sb.length() > 0 ? "," : "").append(id);
				}
				CloudClient.call("/fav/delete", "token", token, "ids", sb.toString());
				// The kept list is pruned only after the server call returns, so a failed delete
				// leaves it unchanged.
				ArrayList<FileItem> kept = new ArrayList<FileItem>();
				for (FileItem f : favorites) {
					if (!ids.contains(Long.valueOf(f.favoriteId))) {
						kept.add(f);
					}
				}
				favorites = kept;
				return Boolean.TRUE;
			}
		});
	}

	/** At most count favourite texts with an id above sinceId, newest first (ArrayList<CloudFile>). */
	public void fetchTexts(final String sinceId, final int count, ResultCallback cb) {
		run(cb, null, new Request() {
			@Override
			public Object run(String token) throws NetResult {
				JSONArray array = CloudClient.call("/fav/texts", "token", token, "since_id", sinceId,
						"count", String.valueOf(count)).optJSONArray("items");
				ArrayList<CloudFile> list = new ArrayList<CloudFile>();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					CloudFile c = new CloudFile();
					c.id = o.optLong("id");
					// a text's favourite id is its id (DeleteTask deletes by favoriteId)
					c.favoriteId = String.valueOf(c.id);
					c.name = o.optString("name", null);
					c.modifyTime = o.optLong("modifytime");
					c.content = o.optString("summary", null);
					list.add(c);
				}
				return list;
			}
		});
	}

	/** The whole text of a favourite (onSuccess(String)); errno 9701 when it is gone. */
	public void fetchContent(CloudFile file, ResultCallback cb) {
		textCall("/fav/text", "content", file, cb);
	}

	/** A share link of a favourite text (onSuccess(String)). */
	public void requestShareText(CloudFile file, ResultCallback cb) {
		textCall("/fav/share_text", "url", file, cb);
	}

	/**
	 * Shared by fetchContent and requestShareText: sends the file id and returns one string field
	 * of the reply, or an empty string when that field is missing.
	 */
	private void textCall(final String path, final String field, final CloudFile file, ResultCallback cb) {
		run(cb, null, new Request() {
			@Override
			public Object run(String token) throws NetResult {
				return CloudClient.call(path, "token", token, "id", String.valueOf(file.id)).optString(field, "");
			}
		});
	}

	@Override
	public void release() {
		super.release();
	}
}
