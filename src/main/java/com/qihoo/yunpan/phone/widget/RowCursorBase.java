/*
 * Implements Cursor over rows held in memory. It keeps the current position and a
 * DataSetObservable, and every move method goes through moveToPosition. Every typed getter is
 * derived from getLong. Subclasses supply getCount and override getColumnNames and getLong to
 * expose data. Overriding moveToPosition changes every move method at once. The content observer,
 * notification URI and extras calls do nothing.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

/**
 * Base of the in-memory cursors: keeps the position and the observers; subclasses give the row
 * count, the reachable positions and the column values. Unlike AbstractCursor, moveToPosition can
 * be overridden.
 */
public abstract class RowCursorBase implements Cursor {
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * -1 means before the first row; the valid range is -1 to getCount(), where getCount() means
     * after the last row.
     */
    private int position = -1;
    private boolean closed = false;

    public abstract int getCount();

    /**
     * Example with 3 rows: 2 moves and returns true; 3 moves to after-last and returns false; 4 or
     * -2 leave the position unchanged and return false.
     */
    public boolean moveToPosition(int newPosition) {
        if (newPosition < -1 || newPosition > getCount()) {
            return false;
        }
        position = newPosition;
        return newPosition >= 0 && newPosition < getCount();
    }

    public int getPosition() {
        return position;
    }

    public boolean move(int offset) {
        // The offset is relative to the current position, so from -1, move(1) reaches row 0.
        return moveToPosition(position + offset);
    }

    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    public boolean isFirst() {
        return position == 0 && getCount() > 0;
    }

    public boolean isLast() {
        return getCount() > 0 && position == getCount() - 1;
    }

    public boolean isBeforeFirst() {
        // An empty cursor counts as both before the first and after the last row at any position.
        return getCount() == 0 || position == -1;
    }

    public boolean isAfterLast() {
        return getCount() == 0 || position == getCount();
    }

    public int getColumnIndex(String columnName) {
        String[] names = getColumnNames();
        for (int i = 0; i < names.length; i++) {
            // Exact, case-sensitive match; with duplicate names the first one wins.
            if (names[i].equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public int getColumnIndexOrThrow(String columnName) {
        int index = getColumnIndex(columnName);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + columnName + "' does not exist");
        }
        return index;
    }

    public String getColumnName(int columnIndex) {
        // An index outside the column names throws ArrayIndexOutOfBoundsException.
        return getColumnNames()[columnIndex];
    }

    public String[] getColumnNames() {
        // The default has no columns, so getColumnIndex returns -1 and getColumnIndexOrThrow
        // throws until a subclass overrides this.
        return new String[0];
    }

    public int getColumnCount() {
        return getColumnNames().length;
    }

    public byte[] getBlob(int columnIndex) {
        return null;
    }

    public String getString(int columnIndex) {
        // The text is the decimal form of the long, so it is never null here; e.g. 42 gives "42".
        return String.valueOf(getLong(columnIndex));
    }

    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        String s = getString(columnIndex);
        // Replaces the buffer's array rather than filling it; null text gives an empty array.
        buffer.data = s == null ? new char[0] : s.toCharArray();
        buffer.sizeCopied = buffer.data.length;
    }

    public short getShort(int columnIndex) {
        return (short) getInt(columnIndex);
    }

    public int getInt(int columnIndex) {
        // Narrowing keeps the low 32 bits, e.g. a long of 4294967297 reads as 1; getShort then
        // keeps the low 16 of those.
        return (int) getLong(columnIndex);
    }

    public long getLong(int columnIndex) {
        return 0;
    }

    public float getFloat(int columnIndex) {
        return getLong(columnIndex);
    }

    public double getDouble(int columnIndex) {
        return getLong(columnIndex);
    }

    public int getType(int columnIndex) {
        // Every column reports integer type, which matches the getLong-based getters.
        return FIELD_TYPE_INTEGER;
    }

    public boolean isNull(int columnIndex) {
        return false;
    }

    public void deactivate() {
        dataSetObservable.notifyInvalidated();
    }

    public boolean requery() {
        // Only notifies observers; no data is reloaded, and the result is always true.
        dataSetObservable.notifyChanged();
        return true;
    }

    public void close() {
        closed = true;
        // Marks the cursor closed and tells observers it is invalid; nothing else is released.
        dataSetObservable.notifyInvalidated();
    }

    public boolean isClosed() {
        return closed;
    }

    public void registerContentObserver(ContentObserver observer) {
    }

    public void unregisterContentObserver(ContentObserver observer) {
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public void setNotificationUri(ContentResolver cr, Uri uri) {
    }

    public Uri getNotificationUri() {
        return null;
    }

    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    public void setExtras(Bundle extras) {
    }

    public Bundle getExtras() {
        return Bundle.EMPTY;
    }

    public Bundle respond(Bundle extras) {
        return Bundle.EMPTY;
    }
}
