package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.UserContactInfo;

import java.util.ArrayList;

/**
 * 发送过邮件的收件人地址(表 email_contacts): 发信成功后保存, 发邮件页面的联系人列表读取, 最近用过的在前
 */
public class ContactStore {
    private static final String TABLE = "email_contacts";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (email TEXT PRIMARY KEY, updatetime INTEGER)");
    }

    /**
     * 保存一个地址; 已有的地址只更新时间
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
