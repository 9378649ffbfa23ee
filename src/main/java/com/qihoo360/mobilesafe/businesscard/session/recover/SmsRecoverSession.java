/*
 * Restores SMS from an open backup reader: recover parses each remaining non-empty line with
 * SmsDataHelper and inserts it through the shared SmsDataAccessor, then commits and refreshes the
 * dates of the touched conversations. initRecover has to run before the inserts and
 * commitInsertion after them. Observers get progress every 100 messages, at the header total, and
 * once more when the date refresh ends.
 */
package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataHelper;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;

import java.io.BufferedReader;
import java.util.Observable;

/**
 * Restores SMS from a backup file: each one goes to SmsDataAccessor, which skips duplicates;
 * finally the conversation dates are refreshed.
 * Observers get int[]{done, total}.
 */
public class SmsRecoverSession extends Observable {
    private static final String TAG = "SmsRecoverSession";

    private final Context context;
    private final BufferedReader reader;
    private final int total;
    private int count;

    /**
     * reader is past the first line ("SMS-BACKUP:" plus the total)
     */
    public SmsRecoverSession(Context context, BufferedReader reader, int total) {
        this.context = context;
        this.reader = reader;
        this.total = total;
    }

    /**
     * Returns the number written (duplicates not counted), -1 on failure
     */
    public int recover() {
        SmsDataAccessor accessor = SmsDataAccessor.getInstance();
        try {
            accessor.initRecover(context.getContentResolver());
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                // A failed insert ends the restore at once with -1, before commitInsertion runs.
                if (!accessor.insertSmsRecordSkipIfAlreadyExists(context, SmsDataHelper.parse(line), false)) {
                    return -1;
                }
                count++;
                // E.g. a total of 250 reports at 100, 200 and 250.
                if (count % 100 == 0 || count == total) {
                    notifyProgress(count);
                }
            }
            accessor.commitInsertion(context);
            SmsDataAccessor.refreshThreadDate(false, accessor.getAllRecoverThreads(),
                    context.getContentResolver(), new ThreadDateCallback());
            // count includes skipped duplicates, so the accessor's duplicate count is subtracted;
            // e.g. 120 lines with 20 duplicates return 100.
            return count - accessor.getDuplicatedSms();
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "recover failed", e);
            }
            return -1;
        }
    }

    private void notifyProgress(int done) {
        setChanged();
        notifyObservers(new int[] { done, total });
    }

    /**
     * Progress callback for refreshing the conversation dates
     */
    public interface RefreshThreadDateCallback {
        void setCount(int count);

        // Returning false stops the refresh
        boolean refreshOneThread();

        void over();
    }

    private final class ThreadDateCallback implements RefreshThreadDateCallback {
        @Override
        public void setCount(int threads) {
            if (DevEnv.bBackupDebug) {
                Log.i(TAG, "refresh " + threads + " threads");
            }
        }

        @Override
        public boolean refreshOneThread() {
            // Always true, so the date refresh runs over every conversation.
            return true;
        }

        @Override
        public void over() {
            // A final report with the last count, so observers see the end even when the count
            // stopped between steps of 100.
            notifyProgress(count);
        }
    }
}
