package com.qihoo.yunpan.core.beans.upload;

import android.net.Uri;

import java.io.File;

/**
 * 等待上传的一个本地文件：本地路径、云端目标路径和传输队列里的状态。
 */
public class UploadEntry {
    public String localPath;
    public String remotePath;
    /** 传输状态（TransferQueries 中的 status，0 为等待） */
    public int status;
    /** 1 上传，2 下载 */
    public int transferType;
    /** 字节 */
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
