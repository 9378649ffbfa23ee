/*
 * Keeps a table of recent photo nodes. It creates the table from NodeColumns.DEFINITION, clears or
 * fully replaces its rows, deletes one row by nid, and reads the newest 300 rows by uploadtime.
 * Rows are turned into FileItem objects by NodeDao.readNode and written through NodeDao.bindNode,
 * so this table's columns must stay in step with NodeColumns and NodeProjection. Replacement runs
 * under NodeDao.lock, inside one transaction.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RecentPhotoDao {
    public static void clearRecentPhotos(SQLiteDatabase db) {
        db.delete("nodes_recently_photos_v3", null, null);
    }

    public static void createRecentPhotosTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("nodes_recently_photos_v3");
        sb.append(" ( ").append(ViewUtils.joinList(NodeColumns.DEFINITION)).append(')');
        db.execSQL(sb.toString());
    }

    public static Cursor queryRecentPhotos(SQLiteDatabase db) {
        // The row cap rides inside the orderBy argument, so the query ends in "ORDER BY uploadtime
        // desc limit 0,300". An empty selection adds no WHERE clause.
        return db.query("nodes_recently_photos_v3", NodeProjection.PROJECTION, "", null, null, null, "uploadtime desc limit 0,300");
    }

    /**
     * Returns null rather than a partial list when any Exception is thrown while reading. Errors
     * are rethrown once the cursor is closed.
     */
    public static ArrayList<FileItem> loadRecentPhotos(SQLiteDatabase db, String operator, String limit) {
        Cursor cursor = null;
        ArrayList<FileItem> nodes;
        try {
            nodes = new ArrayList<>();
            cursor = db.query("nodes_recently_photos_v3", NodeProjection.PROJECTION, "", null, null, null, "uploadtime desc limit 0,300");
            while (cursor.moveToNext()) {
                FileItem node = NodeDao.readNode(cursor, null, true);
                // The flag is set before the name filter, so only kept nodes are ever returned
                // carrying it.
                node.inRecentPhotos = true;
                // Skip the .360SysLib entry
                if (node.name.compareToIgnoreCase(".360SysLib") != 0) {
                    nodes.add(node);
                }
            }
        } catch (Exception e) {
            ViewUtils.closeQuietly(cursor);
            return null;
        } catch (Throwable th) {
            ViewUtils.closeQuietly(cursor);
            throw th;
        }
        ViewUtils.closeQuietly(cursor);
        return nodes;
    }

    public static void replaceRecentPhotos(ArrayList<FileItem> nodes, SQLiteDatabase db) {
        synchronized (NodeDao.lock) {
            // The statement is compiled before the transaction starts and closed in the finally
            // block, after endTransaction.
            SQLiteStatement stat = NodeDao.compileInsertStatement("nodes_recently_photos_v3", db, false);
            db.beginTransaction();
            try {
                // The delete sits inside the same transaction as the inserts, so a failure while
                // binding leaves the old rows in place.
                db.delete("nodes_recently_photos_v3", "", null);
                Iterator it = nodes.iterator();
                while (it.hasNext()) {
                    NodeDao.bindNode((FileItem) it.next(), stat);
                }
                // Reached only when every node bound without throwing. Otherwise endTransaction
                // rolls back the delete as well.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                stat.close();
            }
        }
    }

    public static boolean deleteRecentPhoto(String nid, SQLiteDatabase db) {
        // True only when exactly one row matched. Zero matches, or duplicate rows for one nid,
        // give false.
        return db.delete("nodes_recently_photos_v3", "nid=?", ViewUtils.toArgs(new String[]{nid})) == 1;
    }
}
