// Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
// lacks: an in-memory SQLite database holding only the tables, columns and calls that the app's
// contacts backup uses. Tables (the uri's first path segment): raw_contacts (_id, account_type,
// account_name, deleted), data (raw_contact_id, mimetype, data1-data4; data/phones = its phone
// rows) and groups (_id, title, group_visible, deleted). query, insert (-> <uri>/<new id>), delete
// (all, a selection, or <uri>/<id>; a deleted raw contact takes its data rows with it) and
// ContentProvider's own applyBatch (with back references). Registered by AppStart.
package deviceproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsStandIn extends ContentProvider {
    static final String PHONE = "vnd.android.cursor.item/phone_v2";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type, account_name,"
                + " deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype,"
                + " data1, data2, data3, data4)");
        db.execSQL("CREATE TABLE \"groups\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, title, group_visible,"
                + " deleted INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPathSegments().size() > 1 && "phones".equals(uri.getPathSegments().get(1))) {
            selection = "mimetype='" + PHONE + "'" + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (uri.getPathSegments().size() > 1) {
            selection = "_id=" + ContentUris.parseId(uri);
        }
        int n = db.delete(table(uri), selection, args);
        db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("the app updates no contacts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        return "\"" + uri.getPathSegments().get(0) + "\"";
    }
}
