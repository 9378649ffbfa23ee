package com.qihoo.yunpan.core.beans.upload;

import android.net.Uri;

import java.io.File;

/**
 * A local file waiting for upload: local path, target cloud path and its state in the transfer
 * queue.
 */
public class UploadEntry {
    public String localPath;
    public String remotePath;
    /** Transfer state (status in TransferQueries; 0 is waiting). */
    public int status;
    /** 1 upload, 2 download. */
    public int transferType;
    /** Bytes. */
    public long size;
    public int transferSubtype;
    public String uri;

    public static UploadEntry create(String localPath, String remotePath, int status, int transferType,
                                     long size, int transferSubtype, String uri) {
        UploadEntry entry = new UploadEntry();
        entry.localPath = localPath;
        entry.remotePath = remotePath;
        entry.status = status;
        entry.transferType = transferType;
        entry.size = size;
        entry.transferSubtype = transferSubtype;
        entry.uri = uri;
        return entry;
    }

    public static UploadEntry fromPath(String localPath, String remotePath) {
        File file = new File(localPath);
        return create(localPath, remotePath, 0, 1, file.length(), 0, Uri.fromFile(file).toString());
    }
}
