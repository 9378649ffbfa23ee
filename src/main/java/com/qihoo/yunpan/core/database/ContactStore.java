package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.UserContactInfo;

import java.util.ArrayList;

/**
 * Addresses mail was sent to (table email_contacts): saved after a mail is sent, read for the
 * contact list of the mail screen, most recently used first
 */
public class ContactStore {
    private static final String TABLE = "email_contacts";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (email TEXT PRIMARY KEY, updatetime INTEGER)");
    }

    /**
     * Saves an address; an existing address only gets its time updated
     */
    public static void save(SQLiteDatabase db, UserContactInfo contact) {
        if (db == null || contact == null || contact.email == null || contact.email.trim().length() == 0) {
            return;
        }
        createTable(db);
        ContentValues values = new ContentValues();
        values.put("email", contact.email.trim());
        values.put("updatetime", System.currentTimeMillis());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static ArrayList<UserContactInfo> loadAll(SQLiteDatabase db) {
        ArrayList<UserContactInfo> contacts = new ArrayList<UserContactInfo>();
        if (db == null) {
            return contacts;
        }
        createTable(db);
        Cursor cursor = db.query(TABLE, new String[] { "email" }, null, null, null, null, "updatetime DESC");
        try {
            while (cursor.moveToNext()) {
                UserContactInfo contact = new UserContactInfo();
                contact.email = cursor.getString(0);
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
