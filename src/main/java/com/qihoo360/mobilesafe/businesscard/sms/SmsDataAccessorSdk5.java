/*
 * Supplies the SMS columns for the parent accessor's queries, then reads the locked flag after the
 * parent has filled the other fields from the same row. The gid variant copies the fourteen fixed
 * names and appends the resolved gid column, so gid sits at index 14.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

import android.content.ContentResolver;
import android.database.Cursor;

/**
 * SMS reading for API 5 and up: gives the column order (matching the indexes in injectSmsInfo;
 * locked is column 13, gid column 14)
 */
public class SmsDataAccessorSdk5 extends SmsDataAccessor {

    private static final String[] PROJECTION = new String[] { "_id", "thread_id", "address", "person", "date",
            "protocol", "read", "status", "type", "reply_path_present", "subject", "body", "service_center",
            "locked" };

    @Override
    protected String[] getProjections() {
        return PROJECTION.clone();
    }

    @Override
    protected String[] getProjectionsIncludeGid() {
        String[] projection = new String[PROJECTION.length + 1];
        System.arraycopy(PROJECTION, 0, projection, 0, PROJECTION.length);
        projection[PROJECTION.length] = CLM_GID.resolved;
        return projection;
    }

    @Override
    protected SmsInfo injectSmsInfo(SmsInfo smsInfo, Cursor cursor, ContentResolver resolver) {
        super.injectSmsInfo(smsInfo, cursor, resolver);
        // Index 13 is locked, the last of the fixed columns.
        smsInfo.mLocked = cursor.getInt(13);
        return smsInfo;
    }
}
