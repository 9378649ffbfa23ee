/*
 * Caches the child listings of group folders in SQLite, with one table per group id and
 * show-deleted flag. replaceChildren creates that table on demand and then swaps out all rows of
 * one parent inside a transaction, using a precompiled insert whose column order bindNode follows.
 * listChildren and getFirstNodeNv read rows back through readNode, which maps projection positions
 * onto FileItem fields. Both readers return a fallback (null or 0) instead of throwing when the
 * table does not exist yet or a read fails.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.core.util.PathUtils;

import java.util.ArrayList;

public class GroupNodeListDao {
	private final static String NODE_LIST_TABLE = "group_nodelist_v6_";
	/**
	 * Builds the table from the shared column definitions and indexes pid, since every read and
	 * the delete in replaceChildren filter on it. IF NOT EXISTS makes repeated calls harmless.
	 */
	private static void createTable(String groupId, int show, SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName(groupId, show)).append(" ( ").append(ViewUtils.joinList(GroupNodeColumns.DEFINITION)).append(")");
		db.execSQL(builder.toString());
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_pid ON " + tableName(groupId, show)
				+ " ( " + "pid" + " ) " );
	}

	/**
	 * Example: group "g1" with showDeleted 1 gives group_nodelist_v6_g1_1, wrapped in double
	 * quotes with any embedded quotes doubled so the group id stays inside one identifier.
	 */
	private static String tableName(String groupId, int showDeleted) {
		String name = NODE_LIST_TABLE + groupId + "_" + String.valueOf(showDeleted);
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Sorting by type descending puts the highest type value first. Rows named .360SysLib, in any
	 * letter case, are left out of the result.
	 */
	public static ArrayList<FileItem> listChildren(String groupId, int showDeleted, FileItem dir, SQLiteDatabase db) {
		Cursor cur = null;
		try {
			cur = db.query(tableName(groupId, showDeleted), GroupNodeProjection.PROJECTION, "pid=?",
					new String[]{String.valueOf(dir.nid)}, null, null, "type desc");
			ArrayList<FileItem> arr = new ArrayList<FileItem>(cur.getCount());
			while (cur.moveToNext()) {
				FileItem node = readNode(cur, null);
				node.groupId = groupId;
				node.showDeleted = showDeleted;
				node.fromDb = true;
				node.path = PathUtils.buildChildPath(dir, node.name);
				if( node.name.compareToIgnoreCase(".360SysLib") != 0 )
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
	 * Reads nv from one arbitrary child of pid (limit 1, no ordering). It returns 0 when the
	 * parent has no rows or the query fails. A null pid is passed as the text "null".
	 */
	public static long getFirstNodeNv(String groupId, int showDeleted, String pid,
			SQLiteDatabase db) {
		Cursor cur = null;
		try {
			long nv = 0;
			cur = db.query(tableName(groupId, showDeleted), GroupNodeProjection.PROJECTION, "pid=?",
					new String[]{String.valueOf(pid)}, null, null, null, "1");
			if (cur.moveToNext()) {
				FileItem node = readNode(cur, null);
				nv = node.nv;
			}
			return nv;
		} catch (Exception e) {
			return 0;
		} finally {
			ViewUtils.closeQuietly(cur);
		}
	}


	/**
	 * Positions refer to GroupNodeProjection.PROJECTION, which both callers query with. A non-null
	 * node is filled in place.
	 */
	private final static FileItem readNode(Cursor cur, FileItem node) {
		if( node == null )
			node = new FileItem();
		node.id = cur.getLong(0);		// id
		node.name = cur.getString(1);		// name
		node.type = cur.getLong(2);		// type
		node.pid = cur.getString(3);		// pid
		node.nid = cur.getString(4);		// nid
		node.fileCategory = cur.getInt(5);			// category
		node.nv = cur.getLong(9);		// nv (dir_version)
		node.modifyTime = cur.getLong(6);		// modifytime
		node.createTime = cur.getLong(7);		// createtime
		node.countSize = cur.getLong(8);		// countsize
		node.ownerQid = cur.getString(10);		// owner_qid
		node.ownerName = cur.getString(11);		// owner_name
		node.thumb1 = cur.getString(12); 	// thumb1
		node.thumb2 = cur.getString(14);		// thumb2
		return node;
	}


	/**
	 * Removes every child row of pid. The result is true only when exactly one row went away.
	 */
	private static boolean deleteByPid(String groupId, int showDeleted, String pid, SQLiteDatabase db) {
		return 1 == db.delete(tableName(groupId, showDeleted), "pid=?",
				ViewUtils.toArgs(pid));
	}

	/**
	 * The method is static synchronized, so concurrent replacements for any group queue on the
	 * class. Deletion and reinsertion share one transaction: if binding any child throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back, which keeps the old
	 * children. An empty list just clears the parent.
	 */
	public static synchronized void replaceChildren(String groupId, int showDeleted, String pid,
														  ArrayList<FileItem> childs, SQLiteDatabase db) {
		createTable(groupId, showDeleted, db);
		SQLiteStatement stmt = compileInsertStatement(db, groupId, showDeleted, false);
		db.beginTransaction();
		try {
			deleteByPid(groupId, showDeleted, pid, db);
			for (FileItem node : childs) {
				bindNode(node, stmt);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			stmt.close();
		}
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
	 * Parameter indices follow the column order given in compileInsertStatement. thumb1time and
	 * thumb2time are always written as 0.
	 */
	private static void bindNode(FileItem node, SQLiteStatement stmt) {
		stmt.clearBindings();
		bindNullableString(stmt, 1, node.name);
		bindNullableString(stmt, 2, node.nid);
		bindNullableString(stmt, 3, node.pid);
		bindNullableString(stmt, 4, node.ownerQid);
		bindNullableString(stmt, 5, node.ownerName);
		stmt.bindLong(6, node.type);
		stmt.bindLong(7, node.createTime);
		stmt.bindLong(8, node.modifyTime);
		stmt.bindLong(9, node.countSize);
		stmt.bindLong(10, node.nv);
		stmt.bindLong(11, node.fileCategory);
		bindNullableString(stmt, 12, node.thumb1);
		stmt.bindLong(13, 0);
		bindNullableString(stmt, 14, node.thumb2);
		stmt.bindLong(15, 0);
		stmt.execute();
	}

	/**
	 * replace=true yields "insert or replace", which overwrites a conflicting row; false gives a
	 * plain insert. The two insertParts results are placed before and after "values".
	 */
	private static SQLiteStatement compileInsertStatement(SQLiteDatabase db, String grpId, int showDeleted,
			boolean replace) {
		String[] parts = ViewUtils.insertParts("name", "nid", "pid", "owner_qid", "owner_name", "type", "createtime", "modifytime", "countsize",
												 "dir_version", "filecategory","thumb1", "thumb1time", "thumb2","thumb2time" );
		String sql = "insert " + (replace ? "or replace" : "") + " into "
				+ tableName(grpId, showDeleted) + parts[0] + "values " + parts[1];
		return db.compileStatement(sql);
	}
}
