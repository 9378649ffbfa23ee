/*
 * Exports SMS to a text file and then gzips it. start(total) truncates the file and queues a
 * header line, AddSmsInfo queues one JSON line per message, and getSerializedData writes what is
 * left, closes the stream and compresses. Lines collect in a memory buffer that goes to disk once
 * it reaches 64K chars or at the end. The no-argument start reopens the file for appending, so
 * writing resumes after the existing lines. toJson and parse are the matching write and read
 * formats for one line.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the read SMS to a backup file: first line "SMS-BACKUP:" plus the total, then one SMS per
 * line (JSON); gzip-compressed at the end.
 */
public class SmsDataHelper {
    private static final String TAG = "SmsDataHelper";

    public static final String HEADER = "SMS-BACKUP:";

    private final File rawFile;
    private final StringBuilder buffer = new StringBuilder();
    private OutputStream os;

    public SmsDataHelper(Context context) {
        DataEnv.init(context);
        // Data type 2, neither compressed nor temporary, which gives backup/2.dat under the data
        // folder.
        rawFile = new File(DataUtils.getZDDataPath(true, 2, false, false));
    }

    /**
     * Starts a new export and writes the total
     */
    public void start(int total) {
        close();
        buffer.setLength(0);
        // The header waits in the buffer and reaches the file with the first flush; for a total of
        // 350 the line is SMS-BACKUP:350.
        buffer.append(HEADER).append(total).append('\n');
        open(false);
    }

    /**
     * Continues an export already started (opens the file for appending when it is not open)
     */
    public void start() {
        if (os == null) {
            open(true);
        }
    }

    public void AddSmsInfo(SmsInfo info) {
        buffer.append(toJson(info).toString()).append('\n');
        // 64 * 1024 = 65536 chars, counted before encoding, so a chunk of non-ASCII text writes
        // more bytes than that.
        if (buffer.length() >= 64 * 1024) {
            writeBufferToFile();
        }
    }

    public void writeBufferToFile() {
        if (buffer.length() == 0) {
            return;
        }
        try {
            // Reopens in append mode when the stream was closed, so a flush after close lands
            // after the lines already written.
            start();
            os.write(buffer.toString().getBytes(DataEnv.CHARSET));
            os.flush();
            // Cleared only after a successful write, so on an IOException the lines stay buffered
            // and go out with the next flush.
            buffer.setLength(0);
        } catch (IOException e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "writeBufferToFile failed", e);
            }
        }
    }

    /**
     * Flushes the buffer and compresses; returns the compressed file's path, null on failure
     */
    public Object getSerializedData() {
        writeBufferToFile();
        close();
        if (!rawFile.exists()) {
            return null;
        }
        // Same type id with compressed set, giving 2.gz beside 2.dat.
        String path = DataUtils.getZDDataPath(true, 2, true, false);
        try {
            DataUtils.GzipOneFile(rawFile, new File(path));
            return path;
        } catch (IOException e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "getSerializedData failed", e);
            }
            return null;
        } finally {
            // Runs on both success and failure, so the raw file is removed either way once it
            // existed.
            rawFile.delete();
        }
    }

    private void open(boolean append) {
        try {
            os = new FileOutputStream(rawFile, append);
        } catch (IOException e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "open failed", e);
            }
        }
    }

    private void close() {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                // ignore
            }
            // Nulling marks the stream closed, which makes start() and writeBufferToFile reopen in
            // append mode.
            os = null;
        }
    }

    static JSONObject toJson(SmsInfo info) {
        JSONObject o = new JSONObject();
        try {
            o.put("id", info.mId);
            o.put("thread_id", info.mThreadId);
            o.put("address", info.mAddress);
            o.put("person", info.mPerson);
            o.put("date", info.mDate);
            o.put("protocol", info.mProtocol);
            o.put("read", info.mRead);
            o.put("status", info.mStatus);
            o.put("type", info.mType);
            o.put("reply_path_present", info.reply_path_present);
            o.put("subject", info.mSubject);
            o.put("body", info.mBody);
            o.put("service_center", info.mServiceCenter);
            o.put("gid", info.mGid);
            o.put("locked", info.mLocked);
        } catch (JSONException e) {
            // put only throws for a null key or an invalid number
        }
        return o;
    }

    /**
     * Parses one SMS line of the backup file
     */
    public static SmsInfo parse(String line) throws JSONException {
        JSONObject o = new JSONObject(line);
        SmsInfo info = new SmsInfo();
        info.mId = o.optInt("id");
        info.mThreadId = o.optInt("thread_id");
        // A null field was never stored by toJson, so the null fallback brings it back as null
        // rather than an empty string; missing numeric keys come back as 0.
        info.mAddress = o.optString("address", null);
        info.mPerson = o.optInt("person");
        info.mDate = o.optLong("date");
        info.mProtocol = o.optInt("protocol");
        info.mRead = o.optInt("read");
        info.mStatus = o.optInt("status");
        info.mType = o.optInt("type");
        info.reply_path_present = o.optInt("reply_path_present");
        info.mSubject = o.optString("subject", null);
        info.mBody = o.optString("body", null);
        info.mServiceCenter = o.optString("service_center", null);
        info.mGid = o.optLong("gid");
        info.mLocked = o.optInt("locked");
        return info;
    }
}
