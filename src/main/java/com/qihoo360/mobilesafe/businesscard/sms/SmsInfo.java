/*
 * Holds one message, filled from a database row by the accessor and turned into and back from a
 * JSON line by the helper; toString gives a short line with only some of the fields, for logs.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

/**
 * One SMS; the fields match the columns of the system SMS database
 */
public class SmsInfo {
    public int mId;
    public int mThreadId;
    public String mAddress;
    public int mPerson;
    public long mDate;
    public int mProtocol;
    public int mRead;
    public int mStatus;
    public int mType;
    public int reply_path_present;
    public String mSubject;
    public String mBody;
    public String mServiceCenter;
    public long mGid;
    public int mLocked;

    @Override
    public String toString() {
        return "id:" + mId + " thread:" + mThreadId + " address:" + mAddress + " date:" + mDate
                + " type:" + mType + " gid:" + mGid + " body:" + mBody;
    }
}
