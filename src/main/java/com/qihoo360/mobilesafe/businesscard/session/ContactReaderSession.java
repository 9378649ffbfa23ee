/*
 * Backs up all contacts as vCard text: it streams them through ContactCallback into a temporary
 * file, checks that the file holds every byte written, then compresses it and wraps the compressed
 * path in a BackupVo. The callback and this session share mCount and bytesWritten, which load
 * resets before loading. Cancellation, a loader result of -1, no contacts, a size mismatch or an
 * exception all yield null, and the temporary file is deleted in every case.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessorSdk5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ContactReaderSession extends BackupReaderBaseSession {

    /**
     * Bytes written to the temporary file, summed by both the callback's chunk flushes and the
     * final flush in load.
     */
    long bytesWritten;

    public ContactReaderSession(Context context, int bucketId, String remoteTid) {
        super(context, bucketId, remoteTid);
    }

    @Override
    public BackupVo load() {
        Object zipedPathFile = null;
        String zdPathFile = null;
        File file = null;
        BackupVo vo = null;

        file = new File(DataUtils
                .getZDDataPath(true, 1, false, false));
        OutputStream os = null;
        try {
            bytesWritten = 0;
            mCount = 0;
            setState(3);
            // mCount was just set to 0, so the append flag is false and any earlier file contents
            // are truncated.
            os = new BufferedOutputStream(new FileOutputStream(file, mCount != 0), 8192);

            final ContactAccessorSdk5 contactAccessor = (ContactAccessorSdk5) ContactAccessor
                    .getInstance();

            final StringBuilder vcf = new StringBuilder();

            final int result = contactAccessor.loadAllContact(getContext()
                    .getContentResolver(), true, mCount, new ContactCallback(
                    this, vcf, os));
            // write whatever the callback left in the buffer
            if (vcf.length() > 0) {
                final byte[] bytes = vcf.toString().getBytes(DataEnv.CHARSET);
                bytesWritten += bytes.length;
                os.write(bytes);
                os.flush();
                vcf.delete(0, vcf.length());
            }

            // A cancelled or failed load returns null even though leftover text was flushed; the
            // finally block still removes the file.
            if (isCancelled() || result == -1) {
                return vo;
            }
            if (mCount > 0) {
                // Compares the byte total with the file size on disk, e.g. 204800 counted bytes
                // against a 200000-byte file rejects the backup; a zero total is rejected too.
                if (bytesWritten != file.length() || bytesWritten ==0) {
                    if (DevEnv.bBackupDebug) {
                        Log.i("ContactReaderSession","contacts load completeness error");
                    }
                    return vo;
                }

                // Compression runs inside try so its output exists before finally deletes the raw
                // file; the stream variant gzips into a session-specific path.
                if (DataEnv.bUseStream) {
                    zdPathFile = DataUtils
                            .getZDDataPath(true, getSessionId(), true, false);
                    zipedPathFile = zdPathFile;
                    DataUtils.GzipOneFile(file, new File(zdPathFile));
                } else {
                    zipedPathFile = DataUtils.ZipFile(file);
                }
            } else if (mCount == 0) {
                if (DevEnv.bBackupDebug) {
                    Log.i("ContactReaderSession","contacts load empty error");
                }
                return vo;
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.i("ContactReaderSession", "loadContacts failed.", e);
            }
            return vo;
        } finally {
            file.delete();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    if (DevEnv.bBackupDebug) {
                        Log.i("ContactReaderSession", "loadContacts failed1.", e);
                    }
                }
            }
        }
        if (zipedPathFile != null) {
            vo = new BackupVo(getSessionId(), zipedPathFile, getCount());
        }
        return vo;
    }

    @Override
    public boolean refresh() {
        // Queries the current contact count from the content resolver as the total used for
        // progress reporting.
        setTotalCount(ContactAccessor.getInstance().loadContactCount(
                getContext().getContentResolver()));
        return true;
    }
}
