/*
 * Round-trips SMS through backup and restore: three messages in two threads are put into the
 * provider, SmsReaderSession exports them to the backup at vo.path, SmsDataAccessor deletes them
 * all, and MSBackup.recover writes them back. The restored list must render exactly as before, and
 * each conversation must carry its newest message's date. A second recover of the same backup must
 * leave the list unchanged.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo.yunpan.AppStart;
import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Observable;
import java.util.Observer;

/** J28: all messages exported by the SMS reader, then restored into their threads, once. */
@RunWith(RobolectricTestRunner.class)
public class SmsBackupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void exportAndRestore() throws Exception {
        AppStart.deviceProviders();
        add("13800000001", 1000000L, 1, "你好，明天见");
        add("13800000001", 2000000L, 2, "好的");
        add("10086", 1500000L, 1, "余额 12.50 元");
        String before = messages();
        assertEquals("A 13800000001/2000000/2/好的\nB 10086/1500000/1/余额 12.50 元\nA 13800000001/1000000/1/你好，明天见\n",
                before);

        BackupVo vo = new SmsReaderSession(context, MSBackup.TYPE_SMS, null).load();
        assertEquals(3, vo.count);
        assertEquals(3, SmsDataAccessor.getInstance().removeAllSms(resolver));
        // A one-slot array lets the anonymous Observer record the last progress array it was
        // given, so the assert after recover can read it.
        final int[][] progress = new int[1][];
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                progress[0] = (int[]) arg;
            }
        };
        assertEquals(MSBackup.RESULT_OK, MSBackup.recover(context, (String) vo.path, observer));
        // The last update seen must be {3, 3}, matching the three messages exported.
        assertArrayEquals(new int[] { 3, 3 }, progress[0]);
        assertEquals(before, messages());
        // each thread is dated by its newest message, not by the time of the restore
        assertEquals("2000000,1500000,", column(Uri.parse("content://mms-sms/conversations"), "date"));

        // Recovering the same backup over messages already present must add nothing, so the list
        // still equals the original; this call passes no observer.
        assertEquals(MSBackup.RESULT_OK, MSBackup.recover(context, (String) vo.path, null));
        assertEquals(before, messages());
    }

    private void add(String address, long date, int type, String body) {
        ContentValues values = new ContentValues();
        // Threads come from the same lookup the restore uses, so both 13800000001 messages share
        // one thread.
        values.put("thread_id", SmsDataAccessor.getOrCreateThreadId(context, address));
        values.put("address", address);
        values.put("date", date);
        values.put("type", type);
        values.put("body", body);
        resolver.insert(Uri.parse("content://sms"), values);
    }

    /** The messages, newest first: address/date/type/body, and a letter per thread (in order of appearance). */
    private String messages() {
        // Threads get letters by first appearance in date DESC order, so the text compares
        // grouping rather than raw thread_id values, which the restore may assign anew; here
        // 13800000001 (date 2000000) is A and 10086 (date 1500000) is B.
        StringBuilder sb = new StringBuilder();
        java.util.List<Long> threads = new java.util.ArrayList<Long>();
        Cursor c = resolver.query(Uri.parse("content://sms"), new String[] { "thread_id", "address", "date", "type",
                "body" }, null, null, "date DESC");
        while (c.moveToNext()) {
            if (!threads.contains(c.getLong(0))) {
                threads.add(c.getLong(0));
            }
            sb.append((char) ('A' + threads.indexOf(c.getLong(0)))).append(' ').append(c.getString(1)).append('/')
                    .append(c.getLong(2)).append('/').append(c.getInt(3)).append('/').append(c.getString(4)).append('\n');
        }
        c.close();
        return sb.toString();
    }

    private String column(Uri uri, String column) {
        StringBuilder sb = new StringBuilder();
        // Each value is followed by a comma, newest first, so two conversations give
        // "2000000,1500000,".
        Cursor c = resolver.query(uri, new String[] { column }, null, null, "date DESC");
        while (c.moveToNext()) {
            sb.append(c.getString(0)).append(',');
        }
        c.close();
        return sb.toString();
    }
}
