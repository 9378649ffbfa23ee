package com.qihoo360.mobilesafe.businesscard.session;

import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor.CallBack;

import java.io.OutputStream;

/**
 * Receives each loaded contact, appends its vCard text to a buffer shared with
 * ContactReaderSession, and spills that buffer to the session's output stream in chunks. It
 * updates the session's counters directly and reports progress through setState, returning false
 * on cancellation or on any failure while appending or writing.
 */
final class ContactCallback implements CallBack {
    private final StringBuilder vcf;
    private final OutputStream os;
    private ContactReaderSession session;

    ContactCallback(ContactReaderSession session, StringBuilder vcf,
            java.io.OutputStream os) {
        this.session = session;
        this.vcf = vcf;
        this.os = os;
    }

    @Override
    public final boolean onConatactItemLoaded(final ContactInfo contact) {
        boolean result = true;
        if (session.isCancelled()) {
            return false;
        }
        try {
            vcf.append(contact.toVCardString());
            session.mCount++;
            // The threshold counts chars, not encoded bytes; bytesWritten records the real byte
            // count that ContactReaderSession later compares with the file length.
            if (vcf.length() >= 100 * 1024) {
                byte[] bytes = vcf.toString().getBytes(
                        DataEnv.CHARSET);
                session.bytesWritten += bytes.length;
                os.write(bytes);
                os.flush();
                vcf.delete(0, vcf.length());
            }
            if (!session.isCancelled()
                    && (session.mCount % 50 == 0 || session.mCount == session.mTotalCount)) {
                session.setState(3);
            }

        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.i("ContactReaderSession", "onConatactItemLoaded failed.",
                        e);
            }
            result = false;
            vcf.delete(0, vcf.length());
            session.mCount = 0; // 将记录数清零
        }

        return result;
    }
}
