/*
 * Fixed cursor that reports exactly one row: only position 0 is reachable, every long column reads
 * -1, and int column 0 reads 1 while other int columns read 0.
 */
package com.qihoo.yunpan.phone.widget;

import android.database.DataSetObserver;

public class SingleRowCursor extends RowCursorBase {
    private final DataSetObserver cursor = new EmptyDataSetObserver(this);

    public SingleRowCursor() {
        registerDataSetObserver(this.cursor);
    }

    @Override
    public boolean moveToPosition(int position) {
        return position == 0;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public long getLong(int columnIndex) {
        return -1;
    }

    @Override
    public int getInt(int columnIndex) {
        return columnIndex == 0 ? 1 : 0;
    }

    @Override
    public void close() {
    }
}
