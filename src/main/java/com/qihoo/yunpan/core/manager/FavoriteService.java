package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites on the server: favourite files (kept after each sync) and favourite texts
 * (listed newest first, read, shared as a link, deleted).
 */
public class FavoriteService extends BaseManager {
    private final CoreManager core;
    private volatile ArrayList<FileItem> favorites = new ArrayList<FileItem>();

    FavoriteService(CoreManager core) {
        super("favorite-service");
        this.core = core;
    }

    private interface Request {
        Object run(String token) throws NetResult;
    }

    private void run(final ResultCallback cb, final BundleCallback bcb, final Request request) {
        if (handler == null) {
            start();
        }
        post(new Runnable() {
            @Override
            public void run() {
                User user = core.getUser();
                try {
                    if (user == null) {
                        throw new NetResult(2014, "not logged in");
                    }
                    Object result = request.run(user.token);
                    if (cb != null) {
                        core.getDispatcher().success(cb, result);
                    } else if (bcb != null) {
                        core.getDispatcher().success(bcb, null);
                    }
                } catch (NetResult e) {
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

    /** Fetches the favourite files and keeps them (getFavorites); then cb.onSuccess(null). */
    public void sync(BundleCallback cb) {
        run(null, cb, new Request() {
            @Override
            public Object run(String token) throws NetResult {
                JSONArray array = CloudClient.call("/fav/list", "token", token).optJSONArray("items");
                ArrayList<FileItem> list = new ArrayList<FileItem>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    FileItem f = FileManager.parseNode(o);
                    f.favoriteId = o.optString("favorite_id");
                    list.add(f);
                }
                favorites = list;
                return null;
            }
        });
    }

    /** The favourite files of the last sync (never null). */
    public ArrayList<FileItem> getFavorites() {
        return favorites;
    }

    /** Deletes favourites (files or texts) by their favourite ids; onSuccess(true). */
    public void delete(final List<Long> ids, ResultCallback cb) {
        run(cb, null, new Request() {
            @Override
            public Object run(String token) throws NetResult {
                StringBuilder sb = new StringBuilder();
                for (Long id : ids) {
                    sb.append(sb.length() > 0 ? "," : "").append(id);
                }
                CloudClient.call("/fav/delete", "token", token, "ids", sb.toString());
                ArrayList<FileItem> kept = new ArrayList<FileItem>();
                for (FileItem f : favorites) {
                    if (f.favoriteId == null || !ids.contains(Long.valueOf(FileManager.parseId(f.favoriteId)))) {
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
    public void fetchContent(final CloudFile file, ResultCallback cb) {
        run(cb, null, new Request() {
            @Override
            public Object run(String token) throws NetResult {
                String text = CloudClient.call("/fav/text", "token", token, "id", String.valueOf(file.id))
                        .optString("content", "");
                file.content = text;
                return text;
            }
        });
    }

    /** A share link of a favourite text (onSuccess(String)). */
    public void requestShareText(final CloudFile file, ResultCallback cb) {
        run(cb, null, new Request() {
            @Override
            public Object run(String token) throws NetResult {
                String url = CloudClient.call("/fav/share_text", "token", token, "id", String.valueOf(file.id))
                        .optString("url", "");
                file.shareContent = url;
                return url;
            }
        });
    }
}
