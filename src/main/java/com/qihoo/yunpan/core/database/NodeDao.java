/*
 * Stores the file tree in the single nodes_v3 table, with one row per file or folder linked to its
 * parent by pid. Writers either replace a whole child list in one transaction (replaceChildren
 * with compileInsertStatement and bindNode) or change single rows (insertNode, renameNode,
 * deleteByNid). Readers query by pid or nid and turn rows into FileItem objects through readNode.
 * Tree-wide operations (collectNodes, fillPath, collectSubFolderIds) repeat those single-level
 * queries to walk up or down the hierarchy. Cursors returned by the query methods belong to the
 * caller.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.FileUtils;
import com.qihoo.yunpan.core.manager.PathHelper;
import com.qihoo.yunpan.core.update.ProgressReporter;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.core.util.PathUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class NodeDao {

    private static final String logTag = "db";
    /**
     * replaceChildren holds this lock around its whole delete-and-insert. Because it is public,
     * other code can synchronize on the same object.
     */
    public static final Object lock = new Object();
    /**
     * Columns returned by queryChildColumns.
     */
    public static final String[] SUMMARY_COLUMNS = {"name", "countsize"};

    private static final String nodes_table = "nodes_v3";

    public static void clearNodes(SQLiteDatabase db) {
        db.delete(nodes_table, null, null);
    }

    /**
     * Creates nodes_v3 with a pid index, then a separate main table that is emptied on every call.
     * Failures while building or clearing main are swallowed, so they never undo the nodes_v3
     * setup.
     */
    public static void createTables(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(nodes_table).append(" ( ")
                .append(ViewUtils.joinList(NodeColumns.DEFINITION))
                .append(")");
        db.execSQL(builder.toString());
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_pid ON " + nodes_table
                + " ( " + "pid" + " ) ");
        try {
                builder = new StringBuilder();
                // Entries alternate between column name and SQL type.
                String[] parts = ViewUtils.toArgs("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"
                        , "name", "TEXT"
                        , "nid", "TEXT"
                        , "type", "TEXT"
                        , "qid", "TEXT"
                        , "pid", "TEXT"
                        , "createtime", "TEXT"
                        , "modifytime", "INTEGER"
                        , "mtime", "TEXT"
                        , "attribute", "TEXT"
                        , "countsize", "TEXT"
                        , "filehash", "TEXT"
                        , "ver", "TEXT"
                        , "nv", "TEXT"
                        , "filecategory", "TEXT"
                        , "status", "TEXT"
                        , "favorite", "TEXT"
                        , "scid", "TEXT"
                        , "thumb1", "TEXT"
                        , "thumb1token", "TEXT"
                        , "thumb1time", "INTEGER"
                        , "thumb1cached", "INTEGER"
                        , "thumb2", "TEXT"
                        , "thumb2token", "TEXT"
                        , "thumb2time", "INTEGER"
                        , "thumb2cached", "INTEGER");
                builder.append("CREATE TABLE IF NOT EXISTS ").append("main").append(" ( ").append(ViewUtils.joinList(parts)).append(')');
                db.execSQL(builder.toString());
                db.execSQL("DELETE FROM main");
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Unlike the group version, rows come back in table order with no sort. Any exception,
     * including a null name reaching the .360SysLib check, turns into a null result.
     */
    public static ArrayList<FileItem> listChildren(FileItem dir, SQLiteDatabase db) {
        Cursor cur = null;
        try {
            ArrayList<FileItem> arr = new ArrayList<FileItem>();
            cur = db.query(nodes_table, NodeProjection.PROJECTION, "pid=?",
                    new String[]{String.valueOf(dir.nid)}, null, null, null);
            while (cur.moveToNext()) {
                FileItem node = readNode(cur, null, true);
                node.fromDb = true;
                node.path = PathUtils.buildChildPath(dir, node.name);
                if (node.name.compareToIgnoreCase(".360SysLib") != 0)
                    arr.add(node);
            }
            return arr;
        } catch (Exception e) {
            return null;
        } finally {
            ViewUtils.closeQuietly(cur);
        }
    }

    /**
     * Pages through files only (type '0'), excluding the listed built-in names, with the highest
     * nv first. The limit clause is appended to orderBy: startIndex 20 and pageCount 10 give the
     * 21st to 30th rows. Query errors propagate to the caller.
     */
    public static ArrayList<FileItem> listNodesPage(SQLiteDatabase db, int startIndex, int pageCount) {
        String[] filterName = {"0.新手介绍.png" , "1.备份照片.png", "2.备份通讯录.png", "3.手机电脑同步.png", "4.在线看视频.png", "5.文件共享群.png", "6.超大空间.png"};
        Cursor cur = db.query(nodes_table, NodeProjection.PROJECTION, "type='0' and name not in " + ViewUtils.toInList(filterName), null,
                null, null, "nv desc limit " + startIndex + ", " + pageCount);
        try {
            ArrayList<FileItem> arr = new ArrayList<FileItem>(cur.getCount());
            while (cur.moveToNext()) {
                FileItem node = readNode(cur, null, true);
                arr.add(node);
            }
            return arr;
        } finally {
            ViewUtils.closeQuietly(cur);
        }
    }


    /**
     * Runs replaceChildren with an empty list, so only the delete happens, under the same lock.
     */
    public static void clearChildren(String parentId, SQLiteDatabase db) {
        replaceChildren(parentId, new ArrayList<FileItem>(), db);
    }

    /**
     * The lock and the single transaction make the delete and all inserts take effect together. An
     * exception in bindNode rolls everything back and keeps the old children.
     */
    public static void replaceChildren(String pid, ArrayList<FileItem> childs, SQLiteDatabase db) {
        synchronized(lock) {
            SQLiteStatement stmt = compileInsertStatement(nodes_table, db, false);
            db.beginTransaction();
            try {

                db.delete(nodes_table, "pid=?", ViewUtils.toArgs(pid));
                for (FileItem node : childs) {
                    bindNode(node, stmt);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                stmt.close();
            }
        }
    }

    // Replaces the given nids in the list with the matching nodes.
    public static ArrayList<FileItem> listByNids(ArrayList nids, SQLiteDatabase db) {
        // The IN list is built from nids before the list is cleared and refilled with FileItem
        // objects in table order. Any nid with no row is simply absent from the result.
        Cursor cur = db.query(nodes_table, NodeProjection.PROJECTION, "nid in " + ViewUtils.toInList(nids),
                null, null, null, null);
        nids.clear();
        try {
            while (cur.moveToNext()) {
                nids.add(readNode(cur, new FileItem(), true));
            }
            return nids;
        } finally {
            ViewUtils.closeQuietly(cur);
        }
    }

    /**
     * Appends the files under parentId to outList. When deep is set, it then recurses into each
     * folder, but only after the cursor is closed, so one cursor is open at a time. When deep is
     * set, any type other than NODE_TYPE_FILE counts as a folder. A false from reporter.onProgress
     * ends the current call, and the calling level checks the reporter again before its next
     * folder.
     */
    public static void collectNodes(String parentId, ArrayList<FileItem> outList, boolean deep, boolean fullPath,
                                    SQLiteDatabase db, ProgressReporter reporter) {
        Cursor cur = db.query(nodes_table, NodeProjection.PROJECTION, "pid=?",
                new String[]{String.valueOf(parentId)}, null, null, null);
        ArrayList<FileItem> folders = deep ? new ArrayList<FileItem>() : null;
        try {
            FileUtils pathman = new FileUtils(db);
            while (cur.moveToNext()) {
                FileItem node = readNode(cur, null, true);
                if (node.type == NodeFlags.NODE_TYPE_FILE) {
                    outList.add(node);
                    if (fullPath && TextUtils.isEmpty(node.path)) {
                        node.path = PathHelper.buildPath(pathman.buildPath(node));
                    }

                    if (reporter != null && !reporter.onProgress(node.name, outList.size()))
                        return;
                } else if (deep)
                    folders.add(node);
            }
        } finally {
            ViewUtils.closeQuietly(cur);
        }
        if (!deep || folders.size() == 0)
            return;

        for (FileItem node : folders) {
            if (reporter != null && !reporter.onProgress(node.name, outList.size()))
                return;

            collectNodes(node.nid, outList, deep, fullPath, db, reporter);
        }
    }

    /**
     * Takes updateKey from one child of parentId. readNode runs with full=false because only that
     * field is needed. No children, a null key or any error all give the empty string.
     */
    public static String getUpdateKeyByPid(String parentId, SQLiteDatabase db) {
        String updateKey = "";
        Cursor cur = null;
        try {
            cur = db.query(nodes_table, NodeProjection.PROJECTION, "pid=?",
                    new String[]{String.valueOf(parentId)}, null, null, null, "1");

            if (cur.moveToNext()) {
                FileItem node = readNode(cur, null, false);
                updateKey = node.updateKey;
                if (updateKey == null)
                    updateKey = "";
            }

        } catch (Exception e) {
        } finally {
            ViewUtils.closeQuietly(cur);
        }

        return updateKey;
    }

    /**
     * Prepends parent names found through findByNid until pid is empty, "0", or not in the table.
     * Example: node a.txt with pid p2, where p2 is named docs with pid p1 and p1 is named home
     * with pid "0", gives "/home/docs/a.txt".
     */
    public static void fillPath(FileItem node, SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        b.append('/').append(node.name);

        String pid = node.pid;
        FileItem parent;
        do {
            if (TextUtils.isEmpty(pid) || "0".equals(pid))
                break;

            parent = NodeDao.findByNid(pid, db, null);
            if (parent == null)
                break;

            b.insert(0, parent.name).insert(0, '/');
            pid = parent.pid;
        } while (pid != null);

        node.path = b.toString();
    }

    /**
     * Fills the supplied node in place when one is given, and a new one otherwise. Returns null
     * when no row has this nid. Only the first matching row is read.
     */
    public static FileItem findByNid(String nid, SQLiteDatabase db, FileItem node) {
        Cursor cur = db.query(nodes_table, NodeProjection.PROJECTION, "nid=?",
                new String[]{String.valueOf(nid)}, null, null, null);
        try {
            if (cur.moveToNext()) {
                if (node == null) {
                    node = new FileItem();
                }

                readNode(cur, node, true);
                return node;
            }
            return null;
        } finally {
            ViewUtils.closeQuietly(cur);
        }
    }

    /**
     * Returns the first row whose pid and name both match, or null.
     */
    public static FileItem findByPidAndName(String pid, String name, SQLiteDatabase db) {
        Cursor cur = db.query(nodes_table, NodeProjection.PROJECTION, "pid=? AND name=?",
                new String[]{String.valueOf(pid), String.valueOf(name)}, null, null, null);
        try {
            if (cur.moveToNext()) {
                return readNode(cur, null, true);
            }
            return null;
        } finally {
            ViewUtils.closeQuietly(cur);
        }
    }

    /**
     * Updates every row that carries this nid and leaves other columns untouched.
     */
    public static void renameNode(String nid, String name, SQLiteDatabase db) {
        ContentValues values = new ContentValues(1);
        values.put("name", name);
        db.update(nodes_table, values, "nid=?", new String[]{String.valueOf(nid)});
    }

    /**
     * Positions refer to NodeProjection.PROJECTION, which every query in this class that calls
     * readNode uses. With full=false, countSize, uploadTime, modifyTime and createTime keep their
     * previous values, so a reused node carries its old data in those fields.
     */
    public static final FileItem readNode(Cursor cur, FileItem node, boolean full) {
        if (node == null)
            node = new FileItem();
        node.id = cur.getLong(0);
        node.name = cur.getString(1);
        node.type = cur.getLong(2);
        node.pid = cur.getString(3);
        node.nid = cur.getString(4);
        node.fileCategory = cur.getInt(5);
        node.version = cur.getLong(10);
        node.updateKey = cur.getString(13);
        node.fileHash = cur.getString(12);
        node.nv = cur.getLong(11);

        if (full) {
            node.countSize = cur.getLong(9);
            node.uploadTime = cur.getString(8);
            node.modifyTime = cur.getLong(6);
            node.createTime = cur.getLong(7);
        }
        return node;
    }

    /**
     * True only when exactly one row was removed. Zero or several matches give false, though
     * matching rows are still deleted.
     */
    public static boolean deleteByNid(String nid, SQLiteDatabase db) {
        return 1 == db.delete(nodes_table, "nid=?", ViewUtils.toArgs(nid));
    }

    /**
     * name, nid, pid and filehash are left out of the insert when null, while the other fields are
     * always written, even when null. Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public static long insertNode(FileItem node, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        if (node.name != null)
            values.put("name", node.name);

        if (node.nid != null)
            values.put("nid", node.nid);

        if (node.pid != null)
            values.put("pid", node.pid);

        if (node.fileHash != null)
            values.put("filehash", node.fileHash);

        values.put("type", node.type);
        values.put("createtime", node.createTime);
        values.put("modifytime", node.modifyTime);
        values.put("uploadtime", node.uploadTime);
        values.put("countsize", node.countSize);
        values.put("version", node.version);
        values.put("filecategory", node.fileCategory);
        values.put("nv", node.nv);
        values.put("update_key", node.updateKey);

        return db.insert(nodes_table, null, values);
    }

    private static void bindNullableString(SQLiteStatement stmt, int index,
                                           String value) {
        if (value != null) {
            stmt.bindString(index, value);
        } else {
            stmt.bindNull(index);
        }
    }

    /**
     * Indices 1 to 13 must match the column order in compileInsertStatement. clearBindings resets
     * the reused statement before each row, and execute inserts the row immediately.
     */
    public static void bindNode(FileItem node, SQLiteStatement stmt) {
        stmt.clearBindings();
        bindNullableString(stmt, 1, node.name);
        bindNullableString(stmt, 2, node.nid);
        bindNullableString(stmt, 3, node.pid);
        stmt.bindLong(4, node.createTime);
        stmt.bindLong(5, node.modifyTime);
        bindNullableString(stmt, 6, node.uploadTime);
        stmt.bindLong(7, node.countSize);
        bindNullableString(stmt, 8, node.fileHash);
        stmt.bindLong(9, node.version);
        stmt.bindLong(10, node.nv);
        stmt.bindLong(11, node.type);
        stmt.bindLong(12, node.fileCategory);
        bindNullableString(stmt, 13, node.updateKey);
        stmt.execute();
    }

    /**
     * Callers pass the table name, which is inserted into the SQL unquoted. replace=true yields
     * "insert or replace", which overwrites a row that hits a uniqueness conflict.
     */
    public static SQLiteStatement compileInsertStatement(String table, SQLiteDatabase db,
                                                         boolean replace) {
        final String[] parts = ViewUtils.insertParts("name", "nid", "pid", "createtime", "modifytime",
                "uploadtime", "countsize", "filehash", "version", "nv",
                "type", "filecategory", "update_key");
        String sql = "insert " + (replace ? "or replace" : "") + " into " + table + parts[0]
                + "values " + parts[1];
        return db.compileStatement(sql);
    }

    /**
     * Returns an open cursor over the name and countsize of pid's children; the caller must close
     * it.
     */
    public static Cursor queryChildColumns(String nid, SQLiteDatabase db) {
        return db.query(nodes_table, SUMMARY_COLUMNS, "pid=?", new String[]{String.valueOf(nid)}, null,
                null, null);
    }

    /**
     * Restricts the query to files (type=0) whose parent is dir or any folder below it, using
     * collectSubFolderIds. With no category arguments, every file category passes. Results are
     * ordered newest modifytime first, and the caller must close the cursor.
     */
    public static Cursor queryFilesByCategory(FileItem dir, SQLiteDatabase db, int... category) {
        HashSet<String> arr = collectSubFolderIds(dir, null, db);
        String query = "type=0 and pid in " + ViewUtils.toInList(arr);

        if (category.length > 0) {
            query += " and filecategory in " + ViewUtils.joinIntList(category);
        }

        return db.query(nodes_table, NodeProjection.PROJECTION,
                query, null, null, null, "modifytime desc");
    }

    // Walks the folder tree level by level; the name filter only applies to the first level.
    public static HashSet<String> collectSubFolderIds(FileItem node, String filterFolders,
                                                      SQLiteDatabase db) {
        // ids holds the current level of folders, and ret collects every folder id seen so far,
        // starting with node itself.
        HashSet<String> ids = new HashSet<String>();
        HashSet<String> ret = new HashSet<String>(30);
        ids.add(node.nid);
        String query = "type=" + NodeFlags.NODE_TYPE_FOLDER + " and pid in " + ViewUtils.toInList(ids);
        String[] args = null;

        if (filterFolders != null) {
            query += " and name like ?";
            args = new String[]{filterFolders + "%"};
        }

        Cursor cur = null;
        // Each round queries the folders whose parent is in the current level, then moves down to
        // them. The loop stops at a level with no folders. Example: root R holding A and B, with C
        // inside A, goes {R}, {A,B}, {C}, {} and returns {R,A,B,C}.
        while (ids.size() > 0) {
            ret.addAll(ids);
            try {
                cur = db.query(nodes_table, ViewUtils.toArgs("nid"), query, args, null,
                        null, null);
                ids.clear();
                while (cur.moveToNext()) {
                    ids.add(cur.getString(0));
                }
                query = "type=" + NodeFlags.NODE_TYPE_FOLDER + " and pid in " + ViewUtils.toInList(ids);
                // The prefix argument is dropped along with the rebuilt query, which no longer has
                // a placeholder.
                args = null;
            } finally {
                ViewUtils.closeQuietly(cur);
            }
        }
        return ret;
    }
}
