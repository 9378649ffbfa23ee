/*
 * Runs whole backups and restores. pack reads all data of one kind through a reader session, which
 * produces a temporary file, then moves or copies it to the caller's path. recover reads the first
 * line of a data file to choose SMS or contacts and hands the reader to SmsRecoverSession or
 * recoverContacts. Both call DataEnv.init first so its data folder is set from the context, pass
 * progress to the observer and turn caught errors into -1.
 */
package com.qihoo360.mobilesafe.businesscard.publish;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.ContactReaderSession;
import com.qihoo360.mobilesafe.businesscard.session.SmsReaderSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.SmsRecoverSession;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataHelper;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessorSdk5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;

/**
 * Entry point of the backup library: pack puts the phone's contacts or SMS into one file, recover
 * restores from such a file.
 * Observers get int[]{done, total} (on the worker thread).
 */
public class MSBackup {
    private static final String TAG = "MSBackup";

    public static final int TYPE_CONTACTS = 1;
    public static final int TYPE_SMS = 2;

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_EMPTY = -2;

    /**
     * Packs the data of type (1 contacts, 2 SMS) into path; returns 0 on success, -1 on failure, -2
     * when there is nothing to back up
     */
    public static int pack(Context context, String path, int type, Observer observer) {
        DataEnv.init(context);
        BackupReaderBaseSession session;
        if (type == TYPE_CONTACTS) {
            // The type is passed as the bucket id; the remote task id is null for a local read.
            session = new ContactReaderSession(context, type, null);
        } else if (type == TYPE_SMS) {
            session = new SmsReaderSession(context, type, null);
        } else {
            return RESULT_FAILED;
        }
        if (observer != null) {
            session.addObserver(observer);
        }
        // refresh must run before the empty check, because it sets the total that check reads.
        session.refresh();
        if (session.getTotalCount() == 0) {
            return RESULT_EMPTY;
        }
        BackupVo vo = session.load();
        if (vo == null || vo.path == null) {
            return RESULT_FAILED;
        }
        // vo.path is an Object; String.valueOf turns it into the file name.
        File src = new File(String.valueOf(vo.path));
        File dest = new File(path);
        try {
            if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            // An old file at the target is removed first, since renameTo may fail on an existing
            // target; if renaming still fails, e.g. across file systems, the bytes are copied.
            dest.delete();
            if (!src.renameTo(dest)) {
                InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dest);
                try {
                    DataUtils.copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
            return RESULT_OK;
        } catch (IOException e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "pack failed", e);
            }
            return RESULT_FAILED;
        } finally {
            // The temporary file is deleted on every path; after a successful rename it no longer
            // exists.
            src.delete();
        }
    }

    /**
     * Restores contacts or SMS from a file written by pack (told apart by its content); returns 0
     * on success, -1 on failure
     */
    public static int recover(Context context, String path, Observer observer) {
        DataEnv.init(context);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(DataUtils.openDataFile(new File(path)),
                    DataEnv.CHARSET));
            // The mark lets the contacts branch reset to the start; it holds only while the first
            // line fits in 64 KB.
            reader.mark(64 * 1024);
            String first = reader.readLine();
            if (first == null) {
                return RESULT_FAILED;
            }
            int result;
            if (first.startsWith(SmsDataHelper.HEADER)) {
                // The rest of the header line is the total; a non-number throws and the catch
                // returns -1.
                int total = Integer.parseInt(first.substring(SmsDataHelper.HEADER.length()).trim());
                SmsRecoverSession session = new SmsRecoverSession(context, reader, total);
                if (observer != null) {
                    session.addObserver(observer);
                }
                result = session.recover();
            } else {
                // A contacts file has no header, so its first line, BEGIN:VCARD, must be read
                // again by the parser.
                reader.reset();
                result = recoverContacts(context, reader, observer);
            }
            // Zero written, e.g. when everything was a duplicate, still counts as success.
            return result < 0 ? RESULT_FAILED : RESULT_OK;
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "recover failed", e);
            }
            return RESULT_FAILED;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Restores contacts from vCard: ones equal to a contact already on the phone (display name plus
     * numbers) are skipped, the rest are written to the contacts database;
     * returns the number newly written. Observers get int[]{done, total}.
     */
    private static int recoverContacts(Context context, BufferedReader reader, Observer observer) throws Exception {
        List<ContactInfo> contacts = ContactInfo.parseVCards(reader);
        // If getInstance returns another accessor kind, the cast throws and recover returns -1.
        ContactAccessorSdk5 accessor = (ContactAccessorSdk5) ContactAccessor.getInstance();
        final HashSet<String> keys = new HashSet<String>();
        // Existing contacts are loaded only to collect their duplicate keys.
        if (accessor.loadAllContact(context.getContentResolver(), false, 0, new ContactAccessor.CallBack() {
            @Override
            public boolean onConatactItemLoaded(ContactInfo contact) {
                keys.add(contact.getKey());
                return true;
            }
        }) == -1) {
            return RESULT_FAILED;
        }
        // One map is passed to every insert, so what insertContact records in it is reused by
        // later contacts.
        HashMap<String, Long> groupIds = new HashMap<String, Long>();
        int done = 0;
        int inserted = 0;
        for (ContactInfo contact : contacts) {
            // Adding each new key to the same set also skips duplicates within the backup file
            // itself.
            if (keys.add(contact.getKey())) {
                accessor.insertContact(context.getContentResolver(), contact, groupIds);
                inserted++;
            }
            done++;
            // Progress goes out every 50 contacts and at the last one; e.g. 120 contacts report
            // 50, 100 and 120.
            if (observer != null && (done % 50 == 0 || done == contacts.size())) {
                observer.update(null, new int[] { done, contacts.size() });
            }
        }
        return inserted;
    }
}
