/*
 * Backs up SMS messages: load resets the count, lets SmsDataAccessor push messages through
 * SmsCallback into an SmsDataHelper, and turns the helper's serialized output into a BackupVo.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataHelper;

public class SmsReaderSession extends BackupReaderBaseSession {

    public SmsReaderSession(Context context, int bucketId, String remoteTid) {
        super(context, bucketId, remoteTid);
        // The total is read at construction so it is known before load runs.
        updateTotalCount();
    }

    private void updateTotalCount() {
        setTotalCount(SmsDataAccessor.getInstance().getSmsCount(
                getContext().getContentResolver()));
    }

    @Override
    public BackupVo load() {
        BackupVo vo = null;
        SmsDataAccessor smsAccessor = SmsDataAccessor.getInstance();
        SmsDataHelper smsHelper = new SmsDataHelper(getContext());
        mCount = 0;
        setState(3);

        boolean result = smsAccessor.loadAllSms(new SmsCallback(this, smsHelper),
                mCount, getContext().getContentResolver());
        // A false loader result returns null; on a cancelled run the helper's buffer is written to
        // file but null is still returned.
        if (result) {
            if (isCancelled()) {
                smsHelper.writeBufferToFile();
            } else {
                Object path = smsHelper.getSerializedData();
                if (path != null) {
                    vo = new BackupVo(getSessionId(), path, getCount());
                }
            }
        }
        return vo;
    }

    @Override
    public boolean refresh() {
        updateTotalCount();
        return true;
    }
}
