// Stand-in for the device's media store (authority media), which Robolectric lacks: an in-memory
// SQLite table of the images and videos on the device, holding only the columns and calls that the
// app uses. Registered by AppStart. On a device the media scanner adds the files it finds; here
// whoever puts a photo or video on the storage inserts its row (as MediaScannerConnection would).
// - content://media/external/images/media and content://media/external/video/media: query (with an
//   appended id: that row; ties of the sort order put the row added last first), insert (values:
//   _data; datetaken optional) -> <uri>/<id>, ids never given twice. As on a device the store fills
//   in _display_name and title (the file name), _size (the file's length),
//   bucket_id (the hash of the lower-case folder path), bucket_display_name (the folder's name),
//   mime_type, datetaken (the file's time when not given), and tells the uri's observers of the
//   change.
// - openFile of content://media/external/images/media/<id>: the image's file (album covers).
package deviceproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {
    /** The last id given: as on a device, no id is given twice (image caches key on the uri). */
    private static long lastId;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data, _display_name, title,"
                + " mime_type, bucket_id, bucket_display_name, datetaken INTEGER, _size INTEGER, media_type INTEGER)");
        return true;
    }

    /** media_type of the uri's table: 1 images, 3 videos. */
    private static String mediaType(Uri uri) {
        return uri.getPathSegments().contains("video") ? "3" : "1";
    }

    private static boolean hasId(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String where = "media_type=" + mediaType(uri) + (hasId(uri) ? " and _id=" + ContentUris.parseId(uri) : "");
        // rows of the same sort key: the one added last first
        return db.query("files", projection, selection == null ? where : where + " and (" + selection + ")", args,
                null, null, sortOrder == null ? null : sortOrder + ", _id desc");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString("_data"));
        ContentValues row = new ContentValues(values);
        row.put("_display_name", file.getName());
        row.put("title", file.getName());
        row.put("_size", file.length());
        row.put("bucket_id", String.valueOf(file.getParent().toLowerCase(Locale.US).hashCode()));
        row.put("bucket_display_name", file.getParentFile().getName());
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.US);
        row.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        if (!row.containsKey("datetaken")) {
            row.put("datetaken", file.lastModified());
        }
        row.put("media_type", mediaType(uri));
        row.put("_id", ++lastId);
        Uri added = ContentUris.withAppendedId(uri, db.insert("files", null, row));
        getContext().getContentResolver().notifyChange(uri, null);
        return added;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[] { "_data" }, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            cursor.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
