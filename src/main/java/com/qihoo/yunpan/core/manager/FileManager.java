/*
 * Runs cloud file operations on the manager's worker thread: each public method wraps its body in
 * a Request and hands it to run(), which starts the worker if needed, clears the cancel flag and
 * sends any NetResult or RuntimeException to the dispatcher's failure path. Server replies are
 * turned into FileItem objects by parseNode and parseNodes. Node lists go to the server as
 * comma-joined nids, and the server's per-nid result arrays are matched back to the caller's nodes
 * by pick. Folder listings write to the local cache and read from it when a NetResult arrives
 * without an error. For downloads, collect walks folders depth-first through the server, and its
 * counts and file list feed collectDownloadInfo and the transfer manager.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.Album;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.GroupNodeListDao;
import com.qihoo.yunpan.core.database.NodeDao;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.database.NodeFlags;
import com.qihoo.yunpan.phone.fragment.dialog.CancelToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud file operations (list, mkdir, rename, move, delete, share, play url, download) done on the
 * manager's thread against the cloud server; results reach the callbacks on the main thread. The
 * user's tree is cached in nodes_v3. A node's id is its nid read as a number (root "0").
 */
public class FileManager extends BaseManager {
    /**
     * Source of the dispatcher, the signed-in user, the database and the account and transfer
     * managers used below.
     */
    private final CoreManager core;
    /**
     * Volatile because cancel() sets it on the caller's thread while the worker reads it; run()
     * sets it back to false for every new request, so a cancel made before a later request is
     * posted is cleared by that request.
     */
    private volatile boolean cancelled = false;

    FileManager(CoreManager core) {
        super("file-manager");
        this.core = core;
    }

    /**
     * Every success, failure and progress result goes out through this dispatcher.
     */
    private TaskDispatcher out() {
        return core.getDispatcher();
    }

    /**
     * Null when no user is signed in; that null is then passed to CloudClient as the token
     * argument.
     */
    private String token() {
        User user = core.getUser();
        return user != null ? user.token : null;
    }

    /** Runs a request on the worker thread; a failure goes to the callback's onFailure. */
    private void run(final ResultCallback cb, final Request request) {
        // A null handler means the worker has not been started yet, so it is started lazily before
        // the first post; prepareDelete, collectDownloadInfo and download repeat this check
        // because they post directly.
        if (handler == null) {
            start();
        }
        cancelled = false;
        post(new Runnable() {
            @Override
            public void run() {
                // A NetResult is passed to core.reportError and then to the callback; a
                // RuntimeException only reaches the callback, and errors that are neither are not
                // caught here.
                try {
                    request.run();
                } catch (NetResult e) {
                    core.reportError(e);
                    out().failure(cb, e);
                } catch (RuntimeException e) {
                    out().failure(cb, e);
                }
            }
        });
    }

    /**
     * Lets a request body throw NetResult from CloudClient.call, which the runnable in run() turns
     * into a failure.
     */
    private interface Request {
        void run() throws NetResult;
    }

    /** Stops delivering the results of requests still running. */
    public void cancel() {
        // Only listCategory reads this flag; move, delete and getPlayUrl use their CancelToken
        // instead, and the other operations deliver regardless.
        cancelled = true;
    }

    // ---- node JSON ----

    public static FileItem parseNode(JSONObject o) {
        // Missing string keys become null, except name, which becomes ""; missing numbers become 0
        // through optLong and optInt.
        FileItem f = new FileItem();
        f.nid = o.optString("nid", null);
        f.pid = o.optString("pid", null);
        // The numeric id is derived from nid here and is never read from the JSON.
        f.id = parseId(f.nid);
        f.name = o.optString("name", "");
        f.type = o.optLong("type");
        f.fileCategory = o.optInt("filecategory");
        f.countSize = o.optLong("countsize");
        f.fileHash = o.optString("filehash", null);
        f.createTime = o.optLong("createtime");
        f.modifyTime = o.optLong("modifytime");
        f.uploadTime = o.optString("uploadtime", null);
        f.version = o.optLong("version");
        f.nv = o.optLong("nv");
        f.updateKey = o.optString("update_key", null);
        f.thumb1 = o.optString("thumb1", null);
        f.thumb2 = o.optString("thumb2", null);
        f.ownerQid = o.optString("owner_qid", null);
        f.ownerName = o.optString("owner_name", null);
        f.path = o.optString("path", null);
        return f;
    }

    /** The node as the server's JSON (what parseNode reads). */
    static JSONObject toJson(FileItem f) {
        JSONObject o = new JSONObject();
        try {
            // org.json drops a key when it is put with a null value, so null fields are left out
            // and parseNode reads them back as null; id is not written because parseNode
            // recomputes it from nid.
            o.put("nid", f.nid).put("pid", f.pid).put("name", f.name).put("type", f.type)
                    .put("filecategory", f.fileCategory).put("countsize", f.countSize).put("filehash", f.fileHash)
                    .put("createtime", f.createTime).put("modifytime", f.modifyTime).put("uploadtime", f.uploadTime)
                    .put("version", f.version).put("nv", f.nv).put("update_key", f.updateKey).put("thumb1", f.thumb1)
                    .put("thumb2", f.thumb2).put("owner_qid", f.ownerQid).put("owner_name", f.ownerName).put("path", f.path);
        } catch (org.json.JSONException e) {
            // not reached: all values are plain
        }
        return o;
    }

    /**
     * A null array gives an empty list, and entries that are not JSON objects are skipped.
     */
    static ArrayList<FileItem> parseNodes(JSONArray array) {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(parseNode(o));
                }
            }
        }
        return list;
    }

    /**
     * Example: "42" gives 42 and null gives 0, the root's id; a nid that is not a number, or is
     * too large for a long, gives its String hashCode widened to long instead.
     */
    static long parseId(String nid) {
        try {
            return nid == null ? 0 : Long.parseLong(nid);
        } catch (NumberFormatException e) {
            return nid.hashCode();
        }
    }

    /**
     * Example: nodes with nids "7" and "9" give "7,9"; an empty list gives "".
     */
    private static String joinNids(List<FileItem> nodes) {
        StringBuilder sb = new StringBuilder();
        for (FileItem f : nodes) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(f.nid);
        }
        return sb.toString();
    }

    /**
     * Walks the server's nid array in its order and adds every node whose nid matches, so the
     * result follows the server's order; a null array gives an empty list and entries that are not
     * strings come back as "".
     */
    private static ArrayList<FileItem> pick(List<FileItem> nodes, JSONArray nids) {
        ArrayList<FileItem> out = new ArrayList<FileItem>();
        if (nids == null) {
            return out;
        }
        for (int i = 0; i < nids.length(); i++) {
            String nid = nids.optString(i);
            for (FileItem f : nodes) {
                if (nid.equals(f.nid)) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    // ---- listing ----

    /**
     * A folder's children (folders first, then by name) from the server, cached in nodes_v3; when
     * the server cannot be reached the cached children come back with fromCache true. Result:
     * Pair(dir.path, Pair(children, fromCache)).
     */
    public void listDir(final FileItem dir, final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                // A null dir or a null nid means the root, nid "0" with path "/".
                String nid = dir == null || dir.nid == null ? "0" : dir.nid;
                String path = dir == null || dir.path == null ? "/" : dir.path;
                ArrayList<FileItem> list;
                boolean fromCache = false;
                try {
                    JSONObject data = CloudClient.call("/file/list", "token", token(), "pid", nid);
                    list = parseNodes(data.optJSONArray("nodes"));
                    // On success the cached children of this folder are replaced with the server's
                    // list.
                    NodeDao.replaceChildren(nid, list, core.getDatabase());
                } catch (NetResult e) {
                    // Only a NetResult whose error is null falls back to the cache; one carrying
                    // an error is rethrown so run() reports it.
                    if (e.error != null) {
                        throw e;
                    }
                    // listChildren takes a FileItem, so a holder carrying only the nid stands in
                    // for the folder.
                    FileItem holder = new FileItem();
                    holder.nid = nid;
                    list = NodeDao.listChildren(holder, core.getDatabase());
                    // With nothing cached either, the original NetResult is rethrown to run().
                    if (list == null) {
                        throw e;
                    }
                    fromCache = true;
                }
                // Paths are rebuilt for both server and cached children: parent "/" and child "a"
                // give "/a", while "/docs" and "a" give "/docs/a".
                for (FileItem f : list) {
                    f.path = "/".equals(path) ? "/" + f.name : path + "/" + f.name;
                }
                java.util.Collections.sort(list, new java.util.Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        // A larger type value sorts first; equal types then sort by name ignoring
                        // case.
                        if (a.type != b.type) {
                            return a.type > b.type ? -1 : 1;
                        }
                        return a.name.compareToIgnoreCase(b.name);
                    }
                });
                out().success(cb, new Pair<Object, Object>(path, new Pair<Object, Object>(list, Boolean.valueOf(fromCache))));
            }
        });
    }

    /**
     * One page of the user's files of a category ("1" images, "2" documents, "3" music, "4" video,
     * "5" other), newest first, or by name when that is the chosen sort (settings' sort type 1).
     */
    public void listCategory(final String category, final int offset, final int count, final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                // offset and count are sent as decimal strings, and the order is "name" only when
                // the settings' sort type is 1, otherwise "time".
                JSONObject data = CloudClient.call("/file/category", "token", token(), "category", category,
                        "offset", String.valueOf(offset), "count", String.valueOf(count),
                        "order", core.getUserData().settings.getSortType() == 1 ? "name" : "time");
                ArrayList<FileItem> list = parseNodes(data.optJSONArray("nodes"));
                // A cancelled page is dropped with no callback at all, neither success nor
                // failure.
                if (!cancelled) {
                    out().success(cb, list);
                }
            }
        });
    }

    /** Photo albums: one per folder holding images, with its image count and cover. */
    public void listAlbums(final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                JSONObject data = CloudClient.call("/file/albums", "token", token());
                JSONArray array = data.optJSONArray("albums");
                ArrayList<Album> list = new ArrayList<Album>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    Album a = new Album();
                    a.id = o.optString("id");
                    a.title = o.optString("title");
                    a.count = o.optInt("count");
                    a.coverVersion = o.optLong("cover_version");
                    String cover = o.optString("cover_nid", null);
                    // The cover URL carries the token as a query parameter; an album without
                    // cover_nid gets a null coverUrl.
                    a.coverUrl = cover == null ? null : CloudClient.url("/file/thumb", "nid", cover, "spec", "1", "token", token());
                    list.add(a);
                }
                // The account's album flag is updated from this reply before the list is
                // delivered, false when the server returns no albums.
                core.getAccountManager().account.setHasAlbums(!list.isEmpty());
                out().success(cb, list);
            }
        });
    }

    // ---- shared groups ----

    /** The user's shared groups, one FileItem each (groupId, name, type 1). */
    public void listGroups(final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                JSONArray array = CloudClient.call("/group/list", "token", token()).optJSONArray("groups");
                ArrayList<FileItem> list = new ArrayList<FileItem>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    FileItem g = new FileItem();
                    g.groupId = o.optString("gid");
                    g.name = o.optString("name");
                    // Each group item gets nid "0" and path "/", so passing it as dir to
                    // listGroupFiles lists the group's top folder.
                    g.nid = "0";
                    g.type = 1;
                    g.path = "/";
                    list.add(g);
                }
                out().success(cb, list);
            }
        });
    }

    /**
     * A folder of a group (null dir: its top folder), folders first, cached per group; the cache
     * answers when the server cannot be reached.
     */
    public void listGroupFiles(final String groupId, final FileItem dir, final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                String pid = dir == null || dir.nid == null ? "0" : dir.nid;
                ArrayList<FileItem> list;
                try {
                    JSONObject data = CloudClient.call("/group/files", "token", token(), "gid", groupId, "pid", pid);
                    list = parseNodes(data.optJSONArray("nodes"));
                    // The group's cached children of pid are replaced first and then read back
                    // below.
                    GroupNodeListDao.replaceChildren(groupId, 0, pid, list, core.getDatabase());
                    FileItem holder = new FileItem();
                    holder.nid = pid;
                    holder.path = dir == null ? "/" : dir.path;
                    // Reading back from the cache gives the cache's ordering; if that read returns
                    // null the server's list is kept.
                    ArrayList<FileItem> sorted = GroupNodeListDao.listChildren(groupId, 0, holder, core.getDatabase());
                    if (sorted != null) {
                        list = sorted;
                    }
                } catch (NetResult e) {
                    FileItem holder = new FileItem();
                    holder.nid = pid;
                    // As in listDir, only a NetResult without an error falls back to the cache,
                    // and a null cache result rethrows the original.
                    list = e.error == null ? GroupNodeListDao.listChildren(groupId, 0, holder, core.getDatabase()) : null;
                    if (list == null) {
                        throw e;
                    }
                }
                // parseNodes does not set groupId, so each child is stamped with the group it came
                // from.
                for (FileItem f : list) {
                    f.groupId = groupId;
                }
                out().success(cb, list);
            }
        });
    }

    /** Shares the files (the user's, or one group's) into a group; onSuccess(Integer count added). */
    public void addToGroup(final String groupId, final List<FileItem> files, final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                // Only the first file's groupId is sent as the source, null for the user's own
                // files or an empty list, so all files should come from the same place.
                JSONObject data = CloudClient.call("/group/add", "token", token(), "gid", groupId, "nids", joinNids(files),
                        "from", files.isEmpty() ? null : files.get(0).groupId);
                out().success(cb, Integer.valueOf(data.optInt("added")));
            }
        });
    }

    // ---- changes ----

    public void createFolder(final FileItem parent, final String name, final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                // A null parent or a null parent nid creates the folder at the root, pid "0".
                String pid = parent == null || parent.nid == null ? "0" : parent.nid;
                FileItem folder = parseNode(CloudClient.call("/file/mkdir", "token", token(), "pid", pid, "name", name));
                String base = parent == null || parent.path == null ? "" : parent.path;
                // Example: a parent path of null, "" or "/" gives "/name", and "/docs" gives
                // "/docs/name"; the new folder is then added to the cache.
                folder.path = ("/".equals(base) ? "" : base) + "/" + folder.name;
                NodeDao.insertNode(folder, core.getDatabase());
                out().success(cb, folder);
            }
        });
    }

    public void rename(final FileItem item, final String newName, final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                // The server is renamed first; the cache and the in-memory item change only after
                // the call returns without throwing.
                CloudClient.call("/file/rename", "token", token(), "nid", item.nid, "name", newName);
                NodeDao.renameNode(item.nid, newName, core.getDatabase());
                item.name = newName;
                if (item.path != null && item.path.lastIndexOf('/') >= 0) {
                    // Example: "/docs/a.txt" renamed to "b.txt" becomes "/docs/b.txt"; a path with
                    // no slash is left unchanged.
                    item.path = item.path.substring(0, item.path.lastIndexOf('/') + 1) + newName;
                }
                out().success(cb, item);
            }
        });
    }

    /**
     * Moves the nodes into the folder of nid dest ("0" the root). Result: Pair(moved, not
     * moved), unless the token was cancelled.
     */
    public void move(final String dest, final List<FileItem> nodes, final ResultCallback cb, final CancelToken token) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                JSONObject data = CloudClient.call("/file/move", "token", token(), "nids", joinNids(nodes), "dest", dest);
                ArrayList<FileItem> moved = pick(nodes, data.optJSONArray("moved"));
                ArrayList<FileItem> failed = pick(nodes, data.optJSONArray("failed"));
                // Only nodes the server reports as moved are rewritten in the cache, removed and
                // re-inserted with pid set to dest; failed nodes keep their cached rows.
                for (FileItem f : moved) {
                    NodeDao.deleteByNid(f.nid, core.getDatabase());
                    f.pid = dest;
                    NodeDao.insertNode(f, core.getDatabase());
                }
                // The dispatcher is given the token and, going by its name, skips delivery when
                // the token has been cancelled.
                out().successUnlessCancelled(token, cb, new Pair<ArrayList<FileItem>, ArrayList<FileItem>>(moved, failed));
            }
        });
    }

    /** Counts what a delete will remove (bundle: total_files, total_dirs), then onSuccess. */
    public void prepareDelete(final BundleCallback cb, final CancelToken token, final ArrayList<FileItem> nodes, int mode) {
        if (handler == null) {
            start();
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Counts only the nodes as given, without expanding folders or calling the server:
                // two folders and three files give total_dirs 2 and total_files 3.
                long files = 0;
                long dirs = 0;
                for (FileItem f : nodes) {
                    if (f.type == NodeFlags.NODE_TYPE_FOLDER) {
                        dirs++;
                    } else {
                        files++;
                    }
                }
                Bundle b = new Bundle();
                b.putLong("total_files", files);
                b.putLong("total_dirs", dirs);
                // A null token always delivers; this method has no failure path.
                if (token == null || !token.isCancelled()) {
                    out().success(cb, b);
                }
            }
        });
    }

    /** Deletes the nodes. Result: Pair(deleted, not deleted). */
    public void delete(final List<FileItem> nodes, final ResultCallback cb, final CancelToken token, int mode) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                JSONObject data = CloudClient.call("/file/delete", "token", token(), "nids", joinNids(nodes));
                ArrayList<FileItem> deleted = pick(nodes, data.optJSONArray("deleted"));
                ArrayList<FileItem> failed = pick(nodes, data.optJSONArray("failed"));
                // Only nodes the server confirms as deleted are removed from the cache.
                for (FileItem f : deleted) {
                    NodeDao.deleteByNid(f.nid, core.getDatabase());
                }
                out().successUnlessCancelled(token, cb, new Pair<ArrayList<FileItem>, ArrayList<FileItem>>(deleted, failed));
            }
        });
    }

    /** A share link (and its password) for the nodes. */
    public void share(final List<FileItem> nodes, final ResultCallback cb, boolean multi) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                JSONObject data = CloudClient.call("/file/share", "token", token(), "nids", joinNids(nodes));
                ShareInfo info = new ShareInfo();
                info.url = data.optString("url", null);
                // A missing password becomes "" while a missing url stays null.
                info.password = data.optString("password", "");
                out().success(cb, info);
            }
        });
    }

    /** Stream URLs of a video: Pair(original quality, normal quality or null). */
    public void getPlayUrl(final FileItem item, final ResultCallback cb, final CancelToken token) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                JSONObject data = CloudClient.call("/file/playurl", "token", token(), "nid", item.nid);
                String url = data.optString("url", null);
                String normal = data.optString("normal_url", null);
                // A reply without url is delivered as a null success, not as a failure.
                out().successUnlessCancelled(token, cb, url == null ? null : new Pair<String, String>(url, normal));
            }
        });
    }

    /** Mails a share link to the recipients; the addresses are then kept in the contact book. */
    public void sendEmail(final ArrayList<String> to, final String link, final String pwdText,
                          final ArrayList<FileItem> files, final ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public void run() throws NetResult {
                StringBuilder sb = new StringBuilder();
                // Example: recipients "a" and "b" are sent as "a,b".
                for (String address : to) {
                    sb.append(sb.length() > 0 ? "," : "").append(address);
                }
                // A null file list is sent as an empty nids value.
                CloudClient.call("/share/email", "token", token(), "to", sb.toString(), "link", link,
                        "password", pwdText, "nids", files == null ? "" : joinNids(files));
                // Runs only after the send returned without throwing, passing the recipients on to
                // the dispatcher together with the callback.
                out().contactsSynced(cb, true, to);
            }
        });
    }

    // ---- downloads ----

    /** Files below the nodes (folders expanded through the server), each with the path the server gives. */
    private void collect(List<FileItem> nodes, ArrayList<FileItem> files, long[] counts, CancelToken token,
                         BundleCallback progress) throws NetResult {
        // counts holds files, bytes and folders at indexes 0, 1 and 2; files and counts are filled
        // in place and shared across the recursion.
        for (FileItem node : nodes) {
            // Cancellation is checked before each node and returns quietly, leaving partial counts
            // and files.
            if (token != null && token.isCancelled()) {
                return;
            }
            if (node.type != NodeFlags.NODE_TYPE_FOLDER) {
                files.add(node);
                counts[0]++;
                counts[1] += node.countSize;
                continue;
            }
            counts[2]++;
            // One server call per folder; these children are not written to the cache.
            JSONObject data = CloudClient.call("/file/list", "token", token(), "pid", node.nid);
            ArrayList<FileItem> children = parseNodes(data.optJSONArray("nodes"));
            // Progress is sent after each folder is listed and before its children are counted, so
            // a folder holding files of 10 and 20 bytes first reports the totals before it, then
            // the next report includes 2 more files and 30 bytes.
            if (progress != null) {
                Bundle b = new Bundle();
                b.putLong("total_files", counts[0]);
                b.putLong("total_size", counts[1]);
                out().progress(progress, b);
            }
            collect(children, files, counts, token, progress);
        }
    }

    /** Counts the files and bytes a download of the nodes takes (bundle: total_files, total_size, total_dirs). */
    public void collectDownloadInfo(final BundleCallback cb, final CancelToken token, final List<FileItem> nodes, int shareType) {
        if (handler == null) {
            start();
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The expanded file list is discarded here; only the three counts are used.
                long[] counts = new long[3];
                try {
                    collect(nodes, new ArrayList<FileItem>(), counts, token, cb);
                } catch (NetResult e) {
                    out().failure(cb, e);
                    return;
                }
                // A cancelled token ends the task with no callback after any progress already
                // sent.
                if (token != null && token.isCancelled()) {
                    return;
                }
                Bundle b = new Bundle();
                b.putLong("total_files", counts[0]);
                b.putLong("total_size", counts[1]);
                b.putLong("total_dirs", counts[2]);
                out().success(cb, b);
            }
        });
    }

    /** Queues downloads of the nodes' files (folders expanded) at their default places. */
    public void download(final List<FileItem> nodes, final String dir, final boolean open, final int mode) {
        if (handler == null) {
            start();
        }
        post(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem> files = new ArrayList<FileItem>();
                try {
                    // No token and no progress callback, so the whole tree is expanded without
                    // interruption.
                    collect(nodes, files, new long[3], null, null);
                } catch (NetResult e) {
                    // A server error while expanding is only reported; nothing is queued and there
                    // is no callback.
                    core.reportError(e);
                    return;
                }
                core.getTransferManager().download(files, dir, open, mode);
            }
        });
    }
}
