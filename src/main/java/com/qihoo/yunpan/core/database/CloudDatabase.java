/*
 * Opens one SQLite file per user id and creates its tables the first time that file is opened.
 * Callers reach the database through getStore, which opens the file for writing.
 */
package com.qihoo.yunpan.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.core.update.ViewUtils;

/**
 * One database per user ("cloud_<qid>.db"; "cloud_guest.db" while logged out) holding the cached
 * cloud tree (nodes_v3), recent uploads, the transfer queue and cached list pages.
 */
public class CloudDatabase extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on files created with the old
     * number.
     */
    private static final int VERSION = 1;
    public static final String CACHE_TABLE = "list_cache";

    public CloudDatabase(Context context, String userId) {
        // The file name comes from the id, so user "123" gets cloud_123.db, while a null or empty
        // id gets cloud_guest.db, one file shared by every logged-out session.
        super(context, "cloud_" + (userId == null || userId.length() == 0 ? "guest" : userId) + ".db", null, VERSION);
    }

    public SQLiteDatabase getStore() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NodeDao.createTables(db);
        RecentPhotoDao.createRecentPhotosTable(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TransferProjection.TABLE + " ( "
                + ViewUtils.joinList(TransferProjection.DEFINITION) + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE + " (cache_key TEXT PRIMARY KEY, cache_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading reruns onCreate, so the tables created here with IF NOT EXISTS keep their
        // rows.
        onCreate(db);
    }
}
