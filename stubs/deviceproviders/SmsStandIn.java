// Stand-in for the device's SMS provider (authorities sms and mms-sms), which Robolectric lacks:
// an in-memory SQLite database holding only the tables, columns and calls that the app's SMS
// backup uses. Registered by AppStart.
// - content://sms: the messages (_id, thread_id, address, person, date, protocol, read, status,
//   type, reply_path_present, subject, body, service_center, locked): query, insert
//   (-> content://sms/<id>), delete (all, a selection, or content://sms/<id>), and
//   ContentProvider's own applyBatch. As on a device, a new message dates its thread at the time of
//   the insert, and a delete dates the threads it touched by their newest message left (a thread
//   left empty is removed).
// - content://mms-sms/threadID?recipient=A&recipient=B: one row (_id) with the thread of exactly
//   those recipients, made when missing.
// - content://mms-sms/conversations: the threads (_id, date, recipient_ids: the canonical address
//   ids, sorted, space-separated).
// - content://mms-sms/canonical-address/<id>: one row (address).
package deviceproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.TreeSet;

public class SmsStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address,"
                + " person INTEGER, date INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                + " status INTEGER DEFAULT -1, type INTEGER DEFAULT 1, reply_path_present INTEGER, subject, body,"
                + " service_center, locked INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, recipient_ids)");
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if ("sms".equals(uri.getAuthority())) {
            return db.query("sms", projection, selection, args, null, null, sortOrder);
        } else if ("conversations".equals(path)) {
            return db.query("threads", projection, selection, args, null, null, sortOrder);
        } else if ("canonical-address".equals(path)) {
            return db.query("canonical_addresses", projection, "_id=" + ContentUris.parseId(uri), null, null,
                    null, null);
        } else if ("threadID".equals(path)) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
            cursor.addRow(new Object[] { threadOf(uri) });
            return cursor;
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    private long threadOf(Uri uri) {
        TreeSet<Long> ids = new TreeSet<Long>();
        for (String address : uri.getQueryParameters("recipient")) {
            long id = idOf("canonical_addresses", "address", address);
            if (id < 0) {
                ContentValues values = new ContentValues();
                values.put("address", address);
                id = db.insert("canonical_addresses", null, values);
            }
            ids.add(id);
        }
        StringBuilder recipients = new StringBuilder();
        for (Long id : ids) {
            recipients.append(recipients.length() > 0 ? " " : "").append(id);
        }
        long thread = idOf("threads", "recipient_ids", recipients.toString());
        if (thread < 0) {
            ContentValues values = new ContentValues();
            values.put("recipient_ids", recipients.toString());
            values.put("date", System.currentTimeMillis());
            thread = db.insert("threads", null, values);
        }
        return thread;
    }

    private long idOf(String table, String column, String value) {
        Cursor c = db.query(table, new String[] { "_id" }, column + "=?", new String[] { value }, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("sms", null, values);
        db.execSQL("UPDATE threads SET date=? WHERE _id=?",
                new Object[] { System.currentTimeMillis(), values.getAsLong("thread_id") });
        return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (!uri.getPathSegments().isEmpty()) {
            selection = "_id=" + ContentUris.parseId(uri);
        }
        db.execSQL("CREATE TEMP TABLE touched AS SELECT DISTINCT thread_id FROM sms"
                + (selection == null ? "" : " WHERE " + selection), args == null ? new Object[0] : args);
        int n = db.delete("sms", selection, args);
        db.execSQL("UPDATE threads SET date=(SELECT MAX(date) FROM sms WHERE thread_id=threads._id)"
                + " WHERE _id IN (SELECT thread_id FROM touched)");
        db.execSQL("DELETE FROM threads WHERE _id IN (SELECT thread_id FROM touched) AND date IS NULL");
        db.execSQL("DROP TABLE touched");
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("the app updates no messages");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
