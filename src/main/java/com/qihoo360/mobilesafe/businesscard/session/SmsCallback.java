/*
 * Feeds each loaded SMS into an SmsDataHelper, counting messages on the shared SmsReaderSession
 * and reporting progress through setState.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor.SmsLoadResultReceiver;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataHelper;
import com.qihoo360.mobilesafe.businesscard.sms.SmsInfo;

final class SmsCallback implements SmsLoadResultReceiver {
    private final SmsDataHelper smsHelper;
    private SmsReaderSession session;


    SmsCallback(SmsReaderSession session, SmsDataHelper smsHelper) {
        this.session = session;
        this.smsHelper = smsHelper;
    }

    // returns false once the session is cancelled
    @Override
    public final boolean onSmsInfoCreated(SmsInfo sms) {
        boolean result = true;
        if (session.isCancelled()) {
            result = false;
        } else {
            smsHelper.AddSmsInfo(sms);
            session.mCount++;
            // Progress fires every 100 messages and on the last, e.g. at 100, 200 and 250 of 250.
            if (!session.isCancelled() && (session.mCount % 100 == 0 || session.mCount == session.mTotalCount)) {
                session.setState(3);
            }
        }
        return result;
    }

    @Override
    public final void setTotalCount(int total) {
        // With no messages counted yet the helper is started with the total; otherwise it is
        // started without one.
        if (session.mCount == 0) {
            smsHelper.start(total);
        } else {
            smsHelper.start();
        }
    }
}
