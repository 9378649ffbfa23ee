/*
 * Creates and opens the allplayer.db file at schema version 1, building the playlist and playpos
 * tables used by Globals when the database is first created.
 */
package com.qihoo.vplayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "allplayer.db";
	private static final int DATABASE_VERSION = 1;

	private Context mContext;

	public MySqliteOpenHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The transaction makes both tables appear together, or neither if either statement fails.
		db.beginTransaction();
		try
		{
			onCreateTables(db);

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	private void onCreateTables(SQLiteDatabase db)
	{
		// The path columns use COLLATE NOCASE, so Globals' path=? lookups ignore case. Column
		// order in playpos (id, path, playtime) fixes the index GetPlayedTime reads.
		String sql = "CREATE TABLE IF NOT EXISTS  " + Globals.TABLENAME + "( `id` integer  primary key autoincrement, "
				+ "`path`  varchar (255) COLLATE NOCASE, `name` varchar(255) COLLATE NOCASE, `size` long , `modifytime` long , "
				+ "`videox` long , `videoy` long "
				+ ")";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS  " + Globals.TABLENAME_PLAYPOS
				+ "( `id` integer  primary key autoincrement, `path`  varchar (255) COLLATE NOCASE, `playtime` long "
				+ ")";
		db.execSQL(sql);

	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);

	}
}
