/*
 * Runs the upload and download queue kept in the user's transfer table, one task at a time on the
 * manager's worker thread. schedule() posts at most one pending runNext. runNext takes the oldest
 * WAITING row, marks it RUNNING, uploads or downloads it with a Progress callback, records FAILED
 * on a NetResult and then schedules itself again, so the queue drains one task after another.
 * Control calls from other threads rewrite rows and, when they touch the running task, set
 * stopRunning, which Progress turns into a stop. Status by node id lives in taskStatus, and item()
 * keeps one AlbumItem per task id for listeners.
 */
package com.qihoo.yunpan.core.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.database.NodeDao;
import com.qihoo.yunpan.core.database.RecentPhotoDao;
import com.qihoo.yunpan.core.database.TransferProjection;
import com.qihoo.yunpan.core.database.TransferQueries;
import com.qihoo.yunpan.core.manager.task.AsyncLoader;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.error.ErrorCodes;
import com.qihoo.yunpan.core.database.NodeFlags;
import com.qihoo.yunpan.phone.fragment.dialog.PhotoStatusInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload/download queue, kept in the user's `transfer` table and worked off one task at a
 * time on the manager's thread. Status codes: 0 waiting, 1 running, 1000 paused, 1010 waiting for
 * a network, 4444 failed, 10000 finished; transfer_type 1 upload, 2 download; transfer_subtype 1
 * the user's transfers, 3 the automatic backup, 2 finished ones cleared from the transfer list
 * (kept as download history).
 */
public class TransferManager extends BaseManager {
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 1000;
    public static final int NO_NETWORK = 1010;
    public static final int FAILED = 4444;
    public static final int FINISHED = 10000;

    private static final String TABLE = TransferProjection.TABLE;

    private final CoreManager core;
    /** Status of each downloading node by FileItem.id. */
    public final DownloadStatusCache taskStatus = new DownloadStatusCache();
    /**
     * Queue(type, subtype): uploads and downloads take every row of their type except cleared ones
     * (subtype 2), backup rows included; backups takes only upload rows of subtype 3.
     */
    public final Queue uploads = new Queue(1, 1);
    public final Queue downloads = new Queue(2, 1);
    public final Queue backups = new Queue(1, 3);
    private final PhotoStatusStore photoStatusStore = new PhotoStatusStore();

    /** The task being transferred, and whether it was asked to stop. */
    private volatile long runningId = -1;
    /**
     * Volatile because pause, removal and stop write it on caller threads while Progress reads it
     * on the worker thread in the middle of a transfer.
     */
    private volatile boolean stopRunning = false;
    /**
     * Guarded by this object's monitor; it is true while a runNext post is pending, so a burst of
     * schedule() calls yields a single run.
     */
    private boolean scheduled = false;
    /** One item per task id, kept up to date, so a screen holding it sees the progress move. */
    private final Map<Long, AlbumItem> items = new ConcurrentHashMap<Long, AlbumItem>();

    TransferManager(CoreManager core) {
        super("transfer-manager");
        this.core = core;
    }

    private SQLiteDatabase db() {
        return core.getDatabase();
    }

    // ---- running ----

    /** Puts tasks that were running when the app stopped back in the queue and starts working. */
    @Override
    public synchronized void start() {
        super.start();
        items.clear();
        ContentValues v = new ContentValues();
        v.put("status", WAITING);
        // runNext only selects WAITING rows, so a row left RUNNING by an earlier stop would never
        // run again; NO_NETWORK rows get another try as well.
        db().update(TABLE, v, "status=? or status=?", args(RUNNING, NO_NETWORK));
        schedule();
    }

    /** Stops the running transfer (it waits again) and the worker thread. */
    synchronized void stop() {
        // Set first so that an ongoing transfer's next progress callback returns false; its row
        // stays RUNNING until start() resets it to WAITING.
        stopRunning = true;
        quitThread();
        // Cleared so schedule() can post again after the next start(), even if a pending run never
        // ran.
        scheduled = false;
    }

    void schedule() {
        synchronized (this) {
            // Without a worker handler there is nowhere to post. The flag is checked and set under
            // the lock, and the post happens outside it.
            if (scheduled || handler == null) {
                return;
            }
            scheduled = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (TransferManager.this) {
                    // Cleared before runNext, so a schedule() made during the transfer, for
                    // example by a new download, posts one more pass.
                    scheduled = false;
                }
                runNext();
            }
        });
    }

    /** Transfers the oldest waiting task, then schedules the next one. */
    private void runNext() {
        // When logged out, nothing runs and nothing is rescheduled; the next schedule() call tries
        // again.
        if (!core.isLoggedIn()) {
            return;
        }
        Task task;
        // Limit 1 with _id ascending picks the oldest waiting row, so tasks run in the order they
        // were queued.
        Cursor cur = db().query(TABLE, TransferProjection.columns, "status=?", args(WAITING), null, null, "_id asc", "1");
        try {
            // When the queue is empty, counts are still sent, and the chain stops until new work
            // calls schedule().
            if (!cur.moveToNext()) {
                notifyCounts();
                return;
            }
            task = Task.read(cur);
        } finally {
            cur.close();
        }
        // When offline, only this task is parked as NO_NETWORK and the loop stops; refresh() or
        // start() set it back to WAITING.
        if (!NetworkMonitor.isConnected(core.getContext())) {
            setStatus(task.id, NO_NETWORK, 0);
            notifyCounts();
            return;
        }
        // runningId is set before the transfer so pause and removal can recognise the task;
        // stopRunning is reset so a stop meant for an earlier task does not end this one.
        runningId = task.id;
        stopRunning = false;
        setStatus(task.id, RUNNING, 0);
        task.status = RUNNING;
        notifyCounts();
        try {
            // transfer_type 1 is uploaded; every other type is downloaded.
            if (task.type == 1) {
                upload(task);
            } else {
                download(task);
            }
        } catch (NetResult e) {
            // A stop request or a vanished row means the error came from a pause, cancel or
            // removal, so the row keeps what that call wrote and nothing is reported.
            if (stopRunning || !exists(task.id)) {
                // paused, cancelled or removed meanwhile: nothing to report
            } else {
                // A NetResult without an error object is recorded with ErrorCodes.NO_RESPONSE.
                int code = e.error != null ? e.error.code : ErrorCodes.NO_RESPONSE;
                setStatus(task.id, FAILED, code);
                task.status = FAILED;
                // The node id on the error lets retryTask queue this node's failed row again.
                e.nid = task.nid;
                putStatus(task, FAILED);
                // Only downloads send the failed item and the error to listeners, while every
                // recorded failure goes to core.reportError.
                if (task.type == 2) {
                    notifyListeners(131072017, item(task));
                    notifyListeners(131072010, e);
                }
                core.reportError(e);
            }
        } finally {
            // Reset in finally, so later pause or remove calls cannot match a task that is no
            // longer running.
            runningId = -1;
        }
        notifyCounts();
        // Rescheduling after each task keeps the queue moving one task at a time.
        schedule();
    }

    private void upload(final Task task) throws NetResult {
        File file = new File(task.localPath);
        // A missing source file is thrown as a NetResult, so runNext marks the task FAILED just
        // like a network error.
        if (!file.exists()) {
            throw new NetResult(404, "file not found: " + task.localPath);
        }
        JSONObject node = CloudClient.upload("/file/upload", file, new Progress(task), "token", token(),
                "path", task.remotePath);
        FileItem item = FileManager.parseNode(node);
        ContentValues v = new ContentValues();
        v.put("status", FINISHED);
        v.put("nid", item.nid);
        v.put("pid", item.pid);
        v.put("done_size", file.length());
        v.put("finished", System.currentTimeMillis());
        // stored by the server: finished, also when paused after the last byte
        db().update(TABLE, v, "_id=?", args(task.id));
        // The Task mirrors the updated row, so item() below reports 100 percent.
        task.status = FINISHED;
        task.nid = item.nid;
        task.doneSize = task.size;
        // The new node is written to the node cache so that listings show it without a reload.
        NodeDao.insertNode(item, db());
        notifyListeners(137625618, item(task));
        core.getMessageCenter().notifyListeners(137625626, Integer.valueOf(addIncrease()));
    }

    /**
     * Adds one to the "increase" count in the user's settings (0 when unset) and returns the new
     * value; for example, 4 becomes 5.
     */
    private int addIncrease() {
        int n = core.getUserData().settings.getInt("increase", 0) + 1;
        core.getUserData().settings.putInt("increase", n);
        return n;
    }

    private void download(final Task task) throws NetResult {
        File target = new File(task.localPath);
        boolean done = CloudClient.download(CloudClient.url("/file/download", "token", token(), "nid", task.nid),
                target, new Progress(task));
        // A false result leaves the row and the status cache as they are, and no event is sent.
        if (!done) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("status", FINISHED);
        v.put("done_size", target.length());
        v.put("size", target.length());
        v.put("finished", System.currentTimeMillis());
        // Unlike upload, this update requires status RUNNING, so a download paused just as it
        // ended keeps its PAUSED row rather than becoming FINISHED.
        db().update(TABLE, v, "_id=? and status=?", args(task.id, RUNNING));
        task.status = FINISHED;
        // The sizes come from the written file rather than from the size stored at queueing.
        task.size = task.doneSize = target.length();
        putStatus(task, FINISHED);
        // Recording the hash makes FileOpener.isVerified return true for this file.
        core.getFileOpener().markVerified(task.hash);
        notifyListeners(131072003, item(task));
    }

    /** Writes progress to the table about every 300 ms and tells the listeners. */
    private class Progress implements CloudClient.Progress {
        private final Task task;
        private long last = 0;

        Progress(Task task) {
            this.task = task;
        }

        @Override
        public boolean onProgress(long done, long total) {
            // Returning false passes a pause, removal or stop() on to CloudClient while the
            // transfer runs.
            if (stopRunning) {
                return false;
            }
            long now = System.currentTimeMillis();
            // Writes at most about every 300 ms, plus the final callback. Because last starts at
            // 0, the first call always writes, while calls 100 ms and 250 ms after a write are
            // skipped.
            if (now - last >= 300 || done == total) {
                last = now;
                task.doneSize = done;
                // A total of 0 or less keeps the size already known.
                if (total > 0) {
                    task.size = total;
                }
                ContentValues v = new ContentValues();
                v.put("done_size", done);
                v.put("size", task.size);
                db().update(TABLE, v, "_id=?", args(task.id));
                putStatus(task, RUNNING);
                notifyListeners(131072001, item(task));
            }
            return true;
        }
    }

    private String token() {
        User user = core.getUser();
        return user != null ? user.token : null;
    }

    private void putStatus(Task task, int status) {
        // Upload rows are stored without a node_id, so only download tasks reach the status cache.
        if (task.nodeId != null) {
            taskStatus.statuses.put(task.nodeId, status);
        }
    }

    // ---- queueing ----

    /** Queues downloads of the files of the list into the default place of each file. */
    public void download(List<FileItem> items) {
        download(items, null, false, -1);
    }

    public void download(List<FileItem> items, String dir, Boolean open) {
        // A null open counts as false.
        download(items, dir, open != null && open, -1);
    }

    /**
     * Queues a download of each file (folders are skipped): dir is a folder below the user's root
     * (NetConstants.DOWNLOAD_DIR), null for the file's default place. Each new task id is sent
     * as 131072007. open and mode are kept by the callers themselves.
     */
    public void download(List<FileItem> items, String dir, boolean open, int mode) {
        if (items == null) {
            return;
        }
        for (FileItem item : items) {
            // Folders, null entries and nodes without a nid are skipped silently.
            if (item == null || item.type == NodeFlags.NODE_TYPE_FOLDER || item.nid == null) {
                continue;
            }
            // dir is joined to the storage root path by string concatenation; for example,
            // "/sdcard" + "/Download" gives the folder "/sdcard/Download".
            File target = dir == null ? FileLocator.getDefaultFile(item)
                    : new File(core.getStorageInfo().rootPath + dir, item.name);
            // Earlier unfinished download rows of the same node are dropped, so a node has at most
            // one pending download; finished rows stay as history.
            db().delete(TABLE, "nid=? and transfer_type=2 and status!=?", new String[]{item.nid, String.valueOf(FINISHED)});
            ContentValues v = new ContentValues();
            v.put("status", WAITING);
            v.put("transfer_type", 2);
            v.put("transfer_subtype", 1);
            v.put("name", item.name);
            v.put("local_path", target.getPath());
            v.put("remote_path", item.path);
            v.put("nid", item.nid);
            v.put("pid", item.pid);
            v.put("size", item.countSize);
            v.put("done_size", 0);
            v.put("file_hash", item.fileHash);
            // node_id ties the row to FileItem.id, the key of taskStatus, which load() and
            // putStatus rely on.
            v.put("node_id", item.id);
            v.put("created", System.currentTimeMillis());
            long id = db().insert(TABLE, null, v);
            // The cache shows WAITING right away, before the worker picks the task up.
            taskStatus.statuses.put(item.id, WAITING);
            notifyListeners(131072007, Long.valueOf(id));
        }
        notifyCounts();
        schedule();
    }

    /** Queues uploads; each entry's remotePath is the full cloud path of the file. */
    public void addUploads(List<UploadEntry> entries, String targetDir) {
        for (UploadEntry e : entries) {
            ContentValues v = new ContentValues();
            v.put("status", WAITING);
            v.put("transfer_type", 1);
            // Any subtype other than 3 is stored as 1, so new uploads never start as cleared (2).
            v.put("transfer_subtype", e.transferSubtype == 3 ? 3 : 1);
            v.put("name", new File(e.localPath).getName());
            v.put("local_path", e.localPath);
            v.put("remote_path", e.remotePath);
            v.put("size", e.size);
            v.put("done_size", 0);
            v.put("created", System.currentTimeMillis());
            db().insert(TABLE, null, v);
        }
        notifyCounts();
        schedule();
    }

    /** Runs the loader's load() off the main thread. */
    public void submit(final AsyncLoader loader) {
        // Each loader gets its own new thread, named after its tag, rather than using the
        // manager's worker.
        new Thread(loader, "loader-" + loader.tag).start();
    }

    // ---- control ----

    public void load() {
        // Rows are read oldest first, so where a node has several download rows, the newest one's
        // status ends up in the cache.
        Cursor cur = db().query(TABLE, TransferProjection.columns, "transfer_type=2 and node_id is not null", null,
                null, null, "_id asc");
        try {
            while (cur.moveToNext()) {
                Task t = Task.read(cur);
                putStatus(t, t.status);
            }
        } finally {
            cur.close();
        }
        // refresh() then retries NO_NETWORK rows and schedules the worker.
        refresh();
    }

    /** Sends the counts of unfinished uploads and downloads (131072016) to the message center. */
    public void notifyChanged() {
        notifyCounts();
    }

    void notifyCounts() {
        if (!core.isLoggedIn()) {
            return;
        }
        int up = TransferQueries.countTransfersOfType(db(), 1, 0).intValue();
        int down = TransferQueries.countTransfersOfType(db(), 2, 0).intValue();
        core.getMessageCenter().notifyListeners(131072016, Integer.valueOf(up), Integer.valueOf(down));
    }

    public void refresh() {
        ContentValues v = new ContentValues();
        v.put("status", WAITING);
        // NO_NETWORK rows go back to WAITING so they are tried again.
        db().update(TABLE, v, "status=?", args(NO_NETWORK));
        notifyCounts();
        schedule();
    }

    /** Takes finished transfers off the transfer list (finished downloads stay as history). */
    public void clearCompleted() {
        // uploads and backups overlap on subtype 3 rows; a row cleared by the first call is no
        // longer matched by the later one.
        uploads.clearCompleted();
        downloads.clearCompleted();
        backups.clearCompleted();
    }

    public void retryFailed() {
        uploads.retryFailed();
        downloads.retryFailed();
        backups.retryFailed();
    }

    /** Queues again the failed task of the error's node. */
    public void retryTask(NetResult error) {
        // Without a node id the error cannot be matched to a row, so every failed task of all
        // three queues is retried.
        if (error == null || error.nid == null) {
            retryFailed();
            return;
        }
        ContentValues v = new ContentValues();
        v.put("status", WAITING);
        // Only the FAILED rows of that node are requeued.
        db().update(TABLE, v, "nid=? and status=?", new String[]{error.nid, String.valueOf(FAILED)});
        schedule();
    }

    public boolean hasActiveTransfers() {
        Cursor cur = TransferQueries.queryActiveTransfers(db());
        try {
            return cur.getCount() > 0 || TransferQueries.countWaitingOrRunningTransfers(db()) > 0;
        } finally {
            cur.close();
        }
    }

    /** Re-sends the progress of every unfinished download, so a newly shown screen catches up. */
    public void reloadTasks() {
        Cursor cur = db().query(TABLE, TransferProjection.columns, "transfer_type=2 and status!=?", args(FINISHED),
                null, null, "_id asc");
        try {
            while (cur.moveToNext()) {
                Task t = Task.read(cur);
                putStatus(t, t.status);
                // Failed downloads are re-sent as failure events, and all the others as progress
                // events.
                notifyListeners(t.status == FAILED ? 131072017 : 131072001, item(t));
            }
        } finally {
            cur.close();
        }
    }

    public void cancelTask(long taskId) {
        removeTasks("_id=?", args(taskId));
    }

    /** Cancels the unfinished downloads of a node. */
    public void cancelTask(String nid) {
        removeTasks("nid=? and transfer_type=2 and status!=?", new String[]{String.valueOf(nid), String.valueOf(FINISHED)});
    }

    public void restart(long taskId) {
        ContentValues v = new ContentValues();
        v.put("status", WAITING);
        // done_size goes back to 0 and the row to WAITING, whatever its status was.
        v.put("done_size", 0);
        db().update(TABLE, v, "_id=?", args(taskId));
        notifyCounts();
        schedule();
    }

    /** Pauses one unfinished task (a running one stops). */
    public void pause(long taskId) {
        ContentValues v = new ContentValues();
        v.put("status", PAUSED);
        // Only WAITING, RUNNING and NO_NETWORK rows change; FINISHED, FAILED and PAUSED rows stay
        // as they are.
        db().update(TABLE, v, "_id=? and status in (?,?,?)", args(taskId, WAITING, RUNNING, NO_NETWORK));
        if (taskId == runningId) {
            stopRunning = true;
        }
        notifyCounts();
    }

    public void remove(AlbumItem[] items) {
        for (AlbumItem item : items) {
            cancelTask(item.taskId);
        }
    }

    /** Deletes rows (unfinished ones lose their partial download too) and stops one that runs. */
    private void removeTasks(String where, String[] whereArgs) {
        // Rows are read before deletion, so the running one can be stopped and each unfinished
        // download's .part file and cache entry removed.
        Cursor cur = db().query(TABLE, TransferProjection.columns, where, whereArgs, null, null, null);
        try {
            while (cur.moveToNext()) {
                Task t = Task.read(cur);
                if (t.id == runningId) {
                    stopRunning = true;
                }
                if (t.type == 2 && t.status != FINISHED) {
                    new File(t.localPath + ".part").delete();
                    if (t.nodeId != null) {
                        taskStatus.statuses.remove(t.nodeId);
                    }
                }
            }
        } finally {
            cur.close();
        }
        // The same where clause then deletes the rows, including finished ones when they match.
        db().delete(TABLE, where, whereArgs);
        notifyCounts();
    }

    private boolean exists(long id) {
        Cursor cur = db().query(TABLE, new String[]{"_id"}, "_id=?", args(id), null, null, null);
        try {
            return cur.moveToNext();
        } finally {
            cur.close();
        }
    }

    /**
     * Each status change rewrites error_code, so non-failure states pass 0 and clear any earlier
     * code.
     */
    private void setStatus(long id, int status, int errorCode) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        v.put("error_code", errorCode);
        db().update(TABLE, v, "_id=?", args(id));
    }

    // ---- queries for the screens ----

    /** Whether the local file has a finished upload. */
    public boolean isUploaded(String localPath) {
        if (localPath == null || !core.isLoggedIn()) {
            return false;
        }
        // Any finished upload row of the path counts, including cleared ones (subtype 2).
        Cursor cur = db().query(TABLE, new String[]{"_id"}, "local_path=? and transfer_type=1 and status=?",
                new String[]{localPath, String.valueOf(FINISHED)}, null, null, null, "1");
        try {
            return cur.moveToNext();
        } finally {
            cur.close();
        }
    }

    /**
     * Finished downloads, newest first (TransferProjection.columns), each local path once: its
     * latest download stands for it. The caller closes it.
     */
    public Cursor queryDownloaded() {
        // The subquery keeps the highest _id per local path among finished downloads, and the
        // results are ordered by finish time. For example, a file downloaded as rows 5 and 9
        // appears once, as row 9.
        return db().query(TABLE, TransferProjection.columns, "_id in (select max(_id) from " + TABLE
                + " where transfer_type=2 and status=? group by local_path)", args(FINISHED), null, null, "finished desc");
    }

    /** Forgets a finished download (every finished download of its local path) and deletes its file. */
    public void deleteDownloaded(long id) {
        Cursor cur = db().query(TABLE, TransferProjection.columns, "_id=?", args(id), null, null, null);
        try {
            if (cur.moveToNext()) {
                Task t = Task.read(cur);
                // The local file is deleted before its rows.
                new File(t.localPath).delete();
                if (t.nodeId != null) {
                    taskStatus.statuses.remove(t.nodeId);
                }
                // Every finished download row of the path goes, including older duplicates, while
                // unfinished rows of that path stay.
                db().delete(TABLE, "transfer_type=2 and status=? and local_path=?",
                        new String[]{String.valueOf(FINISHED), t.localPath});
            }
        } finally {
            cur.close();
        }
    }

    /**
     * Recently uploaded files (newest first, at most 300), fetched from the server into the
     * recent-photos table, or read from that table when offline; sent as 65732621 [list].
     */
    public void loadItems(int offset, final int requestCode, Object unused1, Object unused2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = db();
                try {
                    // The request always asks for the first 300 entries, starting at offset 0.
                    JSONObject data = CloudClient.call("/file/recent", "token", token(), "offset", "0", "count", "300");
                    ArrayList<FileItem> nodes = FileManager.parseNodes(data.optJSONArray("nodes"));
                    // On success, the cached table is replaced with the server's list; on a
                    // NetResult it keeps its old content.
                    RecentPhotoDao.replaceRecentPhotos(nodes, db);
                } catch (NetResult e) {
                    // offline: the cached list is shown
                }
                // Both paths read from the table, so the event has the same shape online and
                // offline.
                ArrayList<FileItem> list = RecentPhotoDao.loadRecentPhotos(db, null, null);
                // requestCode comes back with the list so the caller can tell its replies apart.
                notifyListeners(65732621, list, Integer.valueOf(requestCode));
            }
        }, "recent").start();
    }

    public PhotoStatusStore getPhotoStatusStore() {
        return photoStatusStore;
    }

    /** Local copy and transfer status of a node, from its newest transfer. */
    public class PhotoStatusStore {
        public PhotoStatusInfo find(FileItem node) {
            if (node == null || node.nid == null) {
                return null;
            }
            // _id desc with limit 1 takes the newest row of either type for the node.
            Cursor cur = db().query(TABLE, TransferProjection.columns, "nid=?", new String[]{node.nid}, null, null,
                    "_id desc", "1");
            try {
                if (!cur.moveToNext()) {
                    return null;
                }
                Task t = Task.read(cur);
                PhotoStatusInfo info = new PhotoStatusInfo();
                info.kind = t.type;
                info.path = t.localPath;
                info.statusCode = t.status;
                return info;
            } finally {
                cur.close();
            }
        }

        /** The status of the newest upload of each local file that has one (any status). */
        public HashMap<String, Integer> uploads() {
            HashMap<String, Integer> statuses = new HashMap<String, Integer>();
            // Rows come oldest first and put overwrites, so each path ends with its newest upload
            // status; rows that went FAILED then FINISHED give FINISHED.
            Cursor cur = db().query(TABLE, new String[]{"local_path", "status"}, "transfer_type=1", null, null, null,
                    "_id asc");
            try {
                while (cur.moveToNext()) {
                    statuses.put(cur.getString(0), cur.getInt(1));
                }
            } finally {
                cur.close();
            }
            return statuses;
        }
    }

    /**
     * int arguments widen to long, so args(WAITING) gives {"0"}.
     */
    private static String[] args(long... values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }

    /** One queue of the transfer list: one transfer_type and one subtype. */
    public class Queue {
        final int type;
        final int subtype;
        final String where;

        Queue(int type, int subtype) {
            this.type = type;
            this.subtype = subtype;
            // The user's queue of a type holds the automatic backup's tasks too (all but the cleared, 2).
            this.where = "transfer_type=" + type + (subtype == 3 ? " and transfer_subtype=3" : " and transfer_subtype!=2");
        }

        /**
         * Builds one placeholder per source status; from PAUSED, FAILED and NO_NETWORK it gives
         * "... and status in (?,?,?)" with "1000", "4444" and "1010".
         */
        private void setStatus(int to, int... from) {
            StringBuilder sel = new StringBuilder(where).append(" and status in (");
            String[] a = new String[from.length];
            for (int i = 0; i < from.length; i++) {
                sel.append(i == 0 ? "?" : ",?");
                a[i] = String.valueOf(from[i]);
            }
            sel.append(')');
            ContentValues v = new ContentValues();
            v.put("status", to);
            db().update(TABLE, v, sel.toString(), a);
        }

        public void startAll() {
            // RUNNING rows are left untouched, so the running task continues.
            setStatus(WAITING, PAUSED, FAILED, NO_NETWORK);
            notifyCounts();
            schedule();
        }

        public void pauseAll() {
            setStatus(PAUSED, WAITING, NO_NETWORK);
            // Checks whether the running task belongs to this queue; a runningId of -1 matches no
            // row.
            Cursor cur = db().query(TABLE, new String[]{"_id"}, where + " and _id=?", args(runningId), null, null, null);
            try {
                if (cur.moveToNext()) {
                    stopRunning = true;
                    // The running row needs its own update, because the bulk update above leaves
                    // RUNNING rows alone.
                    TransferManager.this.setStatus(runningId, PAUSED, 0);
                }
            } finally {
                cur.close();
            }
            notifyCounts();
        }

        public void clearCompleted() {
            ContentValues v = new ContentValues();
            v.put("transfer_subtype", 2);
            // Subtype 2 puts the rows outside every queue's where clause, so they drop off the
            // lists while staying in the table.
            db().update(TABLE, v, where + " and status=?", args(FINISHED));
        }

        /** Removes every unfinished task and takes the finished ones off the list. */
        public void clearAll() {
            removeTasks(where + " and status!=?", args(FINISHED));
            clearCompleted();
        }

        /** Forgets finished uploads; with deleteRecords the recent-uploads list goes too. */
        public void clearHistory(boolean deleteRecords) {
            // Matches by type and status only, so finished rows of every queue of this type go,
            // cleared ones included.
            db().delete(TABLE, "transfer_type=? and status=?", args(type, FINISHED));
            if (deleteRecords) {
                RecentPhotoDao.clearRecentPhotos(db());
            }
        }

        public void clearFailed() {
            removeTasks(where + " and status=?", args(FAILED));
        }

        public void retryFailed() {
            setStatus(WAITING, FAILED);
            // Unlike startAll, this does not send counts.
            schedule();
        }

        public void removeTask(long taskId) {
            removeTasks(where + " and _id=?", args(taskId));
        }

        /** Drops the tasks not yet finished. */
        public void clearQueue() {
            removeTasks(where + " and status!=?", args(FINISHED));
        }

        public void clearByType(int subtype) {
            // The subtype parameter, not the queue's own subtype, selects the rows.
            removeTasks("transfer_type=? and transfer_subtype=? and status!=?", args(type, subtype, FINISHED));
        }

        /** Unfinished tasks of this queue. */
        public int getCount() {
            Cursor cur = db().query(TABLE, new String[]{"_id"}, where + " and status!=?", args(FINISHED), null, null, null);
            try {
                return cur.getCount();
            } finally {
                cur.close();
            }
        }

        /** All tasks of this queue, oldest first. */
        public List<AlbumItem> getTasks() {
            ArrayList<AlbumItem> list = new ArrayList<AlbumItem>();
            // Finished rows are included here, whereas getCount counts only unfinished ones.
            Cursor cur = db().query(TABLE, TransferProjection.columns, where, null, null, null, "_id asc");
            try {
                while (cur.moveToNext()) {
                    list.add(item(Task.read(cur)));
                }
            } finally {
                cur.close();
            }
            return list;
        }
    }

    /** One row of the transfer table. */
    static class Task {
        long id;
        int status;
        int type;
        int subtype;
        String name;
        String remotePath;
        String nid;
        long size;
        long doneSize;
        String hash;
        String localPath;
        Long nodeId;

        /**
         * Reads columns by position, so it depends on the column order of
         * TransferProjection.columns; positions 9, 10, 12 and 13 are not read.
         */
        static Task read(Cursor cur) {
            Task t = new Task();
            t.id = cur.getLong(0);
            t.status = cur.getInt(1);
            t.type = cur.getInt(2);
            t.subtype = cur.getInt(3);
            t.name = cur.getString(4);
            t.remotePath = cur.getString(5);
            t.nid = cur.getString(6);
            t.size = cur.getLong(7);
            t.doneSize = cur.getLong(8);
            t.hash = cur.getString(11);
            t.localPath = cur.getString(14);
            // A NULL node_id stays null, which keeps putStatus from touching the cache.
            t.nodeId = cur.isNull(15) ? null : Long.valueOf(cur.getLong(15));
            return t;
        }
    }

    AlbumItem item(Task t) {
        // The same AlbumItem is reused for each task id and updated in place; start() clears the
        // map.
        AlbumItem item = items.get(t.id);
        if (item == null) {
            item = new AlbumItem();
            items.put(t.id, item);
        }
        item.taskId = t.id;
        item.nid = t.nid;
        item.name = t.name;
        item.localPath = t.localPath;
        item.path = t.remotePath;
        item.remotePath = t.remotePath;
        item.status = t.status;
        item.type = t.type;
        item.totalSize = t.size;
        // Progress is a percentage of the sizes: 750 of 1000 bytes gives 75. With no known size, a
        // FINISHED task shows 100 and any other shows 0.
        item.progress = t.size > 0 ? (int) (t.doneSize * 100 / t.size) : (t.status == FINISHED ? 100 : 0);
        return item;
    }
}
