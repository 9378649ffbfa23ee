/*
 * Checks that a restore batch skips messages already on the phone or already restored. It also
 * checks that restored messages go to the phone's thread for their number, not to the backup's
 * thread id. One message is put on the phone, four are offered between initRecover and
 * commitInsertion, and then the provider's contents and the duplicate count are checked.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo.yunpan.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The restore's de-duplication (short number + date + body's first 20 characters) and its threads. */
@RunWith(RobolectricTestRunner.class)
public class SmsDataAccessorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void restoreSkipsWhatIsThereAndJoinsThreadsByNumber() throws Exception {
        AppStart.deviceProviders();
        long thread = SmsDataAccessor.getOrCreateThreadId(context, "13800000001");
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("address", "13800000001");
        values.put("date", 1000L);
        values.put("body", "01234567890123456789 on the phone");
        resolver.insert(Uri.parse("content://sms"), values);

        SmsDataAccessor accessor = SmsDataAccessor.getInstance();
        accessor.initRecover(resolver);
        // Duplicate of the phone's message: the number matches 13800000001, the date is 1000 and
        // the first 20 characters are equal, though the bodies differ after them.
        assertTrue(restore(accessor, "+86 138-0000-0001", 1000L, "01234567890123456789 in the backup", 7));
        assertTrue(restore(accessor, "13800000001", 2000L, "later", 7));
        // Same as the previous call, so it is skipped as already restored; together with the first
        // skip this gives the count of 2 checked below.
        assertTrue(restore(accessor, "13800000001", 2000L, "later", 7));
        // Thread 0 and a number with no thread on the phone, so the message lands in a new thread.
        assertTrue(restore(accessor, "10010", 3000L, "no thread in the backup", 0));
        accessor.commitInsertion(context);

        assertEquals(2, accessor.getDuplicatedSms());
        StringBuilder shown = new StringBuilder();
        // Ordered oldest first; the backup's thread id 7 is not kept, as "later" shows up in the
        // phone's thread.
        Cursor c = resolver.query(Uri.parse("content://sms"), new String[] { "thread_id", "body" }, null, null, "date");
        while (c.moveToNext()) {
            shown.append(c.getLong(0) == thread ? "phone's thread: " : "new thread: ").append(c.getString(1)).append('\n');
        }
        c.close();
        assertEquals("phone's thread: 01234567890123456789 on the phone\nphone's thread: later\n"
                + "new thread: no thread in the backup\n", shown.toString());
    }

    private boolean restore(SmsDataAccessor accessor, String address, long date, String body, int thread) {
        SmsInfo info = new SmsInfo();
        info.mAddress = address;
        info.mDate = date;
        info.mBody = body;
        info.mThreadId = thread;
        return accessor.insertSmsRecordSkipIfAlreadyExists(context, info, false);
    }
}
