/*
 * Data-set observer with empty callbacks, registered by SingleRowCursor on itself.
 */
package com.qihoo.yunpan.phone.widget;

import android.database.DataSetObserver;

class EmptyDataSetObserver extends DataSetObserver {
    final SingleRowCursor cursor;

    EmptyDataSetObserver(SingleRowCursor cursor) {
        this.cursor = cursor;
    }

    public void onChanged() {
    }

    public void onInvalidated() {
    }
}
