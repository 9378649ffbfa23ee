/*
 * Checks the transfer table's page and pending queries on a fresh database: rows are inserted
 * directly, and the ids returned, in order, show which rows each query keeps and how it orders
 * them.
 */
package com.qihoo.yunpan.core.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The transfer table's queries: each status test stays within the user's transfers (subtype 1) and the page keeps its limit. */
@RunWith(RobolectricTestRunner.class)
public class TransferQueriesTest {

    /**
     * Inserts a transfer row; in a fresh table the rows get ids 1, 2, 3, ... in insert order.
     */
    private static void row(SQLiteDatabase db, int status, int type, int subtype, long finished) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        v.put("transfer_type", type);
        v.put("transfer_subtype", subtype);
        v.put("finished", finished);
        db.insert("transfer", null, v);
    }

    /**
     * Reads column 0 of each row as an id and closes the cursor.
     */
    private static long[] ids(Cursor cursor) {
        long[] ids = new long[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getLong(0);
        }
        cursor.close();
        return ids;
    }

    @Test
    public void completedPageAndPendingKeepToTheUsersTransfers() {
        SQLiteDatabase db = new CloudDatabase(RuntimeEnvironment.getApplication(), "q").getStore();
        // Completed rows of subtype 1 are ids 1, 2, 4 and 5, finished at 10, 30, 50 and 20; ids 3
        // and 9 differ only in subtype.
        row(db, 10000, 1, 1, 10);
        row(db, 10000, 1, 1, 30);
        row(db, 10000, 1, 3, 40);
        row(db, 10000, 2, 1, 50);
        row(db, 10000, 1, 1, 20);
        row(db, 0, 1, 3, 0);
        row(db, 1, 2, 1, 0);
        row(db, 1000, 1, 1, 0);
        row(db, 10000, 2, 2, 60);

        // Ordered by finished time, newest first: 50 and 30 give ids 4 and 2, cut to the limit of
        // 2.
        assertEquals("[4, 2]", Arrays.toString(ids(TransferQueries.queryCompletedPage(0, 2, db))));
        // Given 4, the page continues after row 4: finished 30, 20 and 10, three rows under the
        // limit of 10.
        assertEquals("[2, 5, 1]", Arrays.toString(ids(TransferQueries.queryCompletedPage(4, 10, db))));
        // Rows 8 and 7 are not completed and have subtype 1; row 6 has subtype 3 and is left out.
        assertEquals("[8, 7]", Arrays.toString(ids(TransferQueries.queryPendingTransfers(db))));
    }
}
