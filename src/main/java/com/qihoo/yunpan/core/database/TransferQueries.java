/*
 * Builds read-only queries over the transfer table, selecting rows by numeric status codes and
 * transfer_type. Public methods fix the codes and hand them to private builders, which concatenate
 * integers into SQL selections and return Cursors. The count methods wrap a count(_id) query in
 * DatabaseUtils.longForQuery. Most Cursor queries add transfer_subtype=1 and order by
 * transfer_type. The not-finished, failed and count queries skip that subtype filter. Callers own
 * each returned Cursor and must close it.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.update.ViewUtils;

public class TransferQueries {
    public static final Cursor queryWaitingTransfers(SQLiteDatabase db) {
        // Status 1 takes the non-10000 branch of queryTransfersPage, so the two zero arguments are
        // ignored and every matching row is returned.
        return queryTransfersPage(0, 0, 1, db);
    }

    public static final Cursor queryPausedTransfers(SQLiteDatabase db) {
        return queryTransfersPage(0, 0, 1000, db);
    }

    public static final Cursor queryNotFinishedTransfers(SQLiteDatabase db) {
        // Unlike the page queries, there is no transfer_subtype filter, so every subtype with a
        // status other than 10000 is returned.
        return queryTransfersNotInStatus(10000, db);
    }

    public static final Cursor queryPendingTransfers(SQLiteDatabase db) {
        // Produces "(status=1 or status=0 or status=1000) and transfer_subtype=1".
        return queryTransfersByStatuses(db, 1, 0, 1000);
    }

    public static final Cursor queryActiveTransfers(SQLiteDatabase db) {
        // The varargs builder reads exactly indexes 0 to 3. Fewer than four codes throw
        // ArrayIndexOutOfBoundsException, and extra codes are ignored.
        return queryTransfersByFourStatuses(db, 0, 1000, 1020, 1010);
    }

    public static final Cursor queryRunningTransfers(SQLiteDatabase db) {
        // Only indexes 0 and 1 are read, so exactly two codes are needed here.
        return queryTransfersByTwoStatuses(db, 1, 0);
    }

    /**
     * Uploads match transfer_type 1 and everything else transfer_type 2. A count query always
     * yields one row, so longForQuery never sees an empty result.
     */
    public static final Long countCompletedTransfers(SQLiteDatabase db, boolean isUpload) {
        StringBuffer sb = new StringBuffer("");
        sb.append("select count(_id) from ");
        sb.append("transfer");
        sb.append(" where status=10000");
        sb.append(" and transfer_type=" + (isUpload ? 1 : 2));
        return Long.valueOf(DatabaseUtils.longForQuery(db, sb.toString(), null));
    }

    public static final Long countPausedTransfers(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer("");
        sb.append("select count(_id) from ");
        sb.append("transfer");
        // Counts every transfer_type and subtype with status 1000, with no subtype filter.
        sb.append(" where status=1000");
        return Long.valueOf(DatabaseUtils.longForQuery(db, sb.toString(), null));
    }

    public static final Long countWifiWaitingTransfers(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer("");
        sb.append("select count(_id) from ");
        sb.append("transfer");
        sb.append(" where status=1020");
        return Long.valueOf(DatabaseUtils.longForQuery(db, sb.toString(), null));
    }

    public static final Long countNoNetworkTransfers(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer("");
        sb.append("select count(_id) from ");
        sb.append("transfer");
        sb.append(" where status=1010");
        return Long.valueOf(DatabaseUtils.longForQuery(db, sb.toString(), null));
    }

    public static final Long countWaitingOrRunningTransfers(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer("");
        sb.append("select count(_id) from ");
        sb.append("transfer");
        sb.append(" where status=1 or status=0");
        return Long.valueOf(DatabaseUtils.longForQuery(db, sb.toString(), null));
    }

    /**
     * With type=1 and excludeFailed=1 the clause is "where transfer_type=1 and (status!=10000 and
     * status!=4444)". With excludeFailed=0 it is "(status!=10000)". Any non-zero excludeFailed
     * drops 4444 rows too.
     */
    public static final Long countTransfersOfType(SQLiteDatabase db, int type, int excludeFailed) {
        StringBuffer sb = new StringBuffer("");
        sb.append("select count(_id) from ");
        sb.append("transfer");
        sb.append(" where transfer_type=" + type);
        sb.append(" and (status!=10000");
        if (excludeFailed != 0) {
            // This branch supplies the closing parenthesis opened on the line above, so both
            // branches must keep closing it.
            sb.append(" and status!=4444)");
        } else {
            sb.append(")");
        }
        return Long.valueOf(DatabaseUtils.longForQuery(db, sb.toString(), null));
    }

    public static final Cursor queryFailedTransfers(SQLiteDatabase db) {
        // The selection comes from ViewUtils.buildSelection with column status and the single code
        // 4444. Results are ordered by transfer_type only.
        return db.query("transfer", TransferProjection.columns, ViewUtils.buildSelection("status", new int[]{4444}), null, null, null, "transfer_type asc");
    }

    public static final Cursor queryCompletedPage(int lastFinishedId, int limit, SQLiteDatabase db) {
        // Passing 10000 routes into the paged branch, where lastFinishedId and limit take effect.
        return queryTransfersPage(lastFinishedId, limit, 10000, db);
    }

    /**
     * For status 10000, type-2 rows qualify only when _id is above lastFinishedId, while every
     * type-1 row qualifies, both of transfer_subtype 1. That result is ordered by finished
     * descending and capped at limit rows.
     * Other statuses return every matching row with transfer_subtype=1, ordered by transfer_type.
     */
    private static final Cursor queryTransfersPage(int lastFinishedId, int limit, int status, SQLiteDatabase db) {
        Cursor cursor;
        if (status == 10000) {
            StringBuffer sb = new StringBuffer("");
            sb.append("((status=" + status + " and ");
            sb.append("transfer_type=2 and _id>" + lastFinishedId + ") or ");
            sb.append("(status=" + status + " and ");
            sb.append("transfer_type=1))");
            sb.append(" and transfer_subtype=1");
            // With lastFinishedId=50 and limit=20, the selection is "((status=10000 and
            // transfer_type=2 and _id>50) or (status=10000 and transfer_type=1)) and
            // transfer_subtype=1", ordered "finished desc, transfer_type asc limit 0,20". A limit
            // of 0 yields "limit 0,0", which returns no rows.
            cursor = db.query("transfer", TransferProjection.columns, sb.toString(), null, null, null, "finished desc, transfer_type asc limit 0," + limit);
        } else {
            cursor = db.query("transfer", TransferProjection.columns, "status=" + status + " and transfer_subtype=1", null, null, null, "transfer_type asc");
        }
        return cursor;
    }

    private static final Cursor queryTransfersByFourStatuses(SQLiteDatabase db, int... statuses) {
        return db.query("transfer", TransferProjection.columns, "(status=" + statuses[0] + " or status=" + statuses[1] + " or status=" + statuses[2] + " or status=" + statuses[3] + ")" + " and transfer_subtype=1", null, null, null, "transfer_type asc, status asc");
    }

    private static final Cursor queryTransfersByTwoStatuses(SQLiteDatabase db, int... statuses) {
        return db.query("transfer", TransferProjection.columns, "(status=" + statuses[0] + " or status=" + statuses[1] + ")" + " and transfer_subtype=1", null, null, null, "transfer_type asc, status asc");
    }

    private static final Cursor queryTransfersNotInStatus(int status, SQLiteDatabase db) {
        // There is no subtype filter here, matching queryNotFinishedTransfers.
        return db.query("transfer", TransferProjection.columns, "status!=" + status, null, null, null, "transfer_type asc");
    }

    /**
     * Joins the statuses with " or " in parentheses and appends the subtype filter. At least one status is
     * required, since an empty array leaves a selection starting with " and", which SQLite
     * rejects.
     */
    private static final Cursor queryTransfersByStatuses(SQLiteDatabase db, int... statuses) {
        StringBuffer temp = new StringBuffer("(");
        int n = statuses.length;
        int index = 0;
        for (int i = 0; i < statuses.length; i++) {
            // index always equals i, so only the last code gets no trailing " or ". For {1, 0}
            // this builds "(status=1 or status=0".
            if (n - 1 == index) {
                temp.append("status=" + statuses[i]);
            } else {
                temp.append("status=" + statuses[i] + " or ");
            }
            index++;
        }
        temp.append(") and transfer_subtype=1");
        return db.query("transfer", TransferProjection.columns, temp.toString(), null, null, null, "transfer_type asc, status asc");
    }
}
