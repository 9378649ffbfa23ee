package com.qihoo360.mobilesafe.businesscard.model;

/**
 * Result of one backup read: session id, path of the compressed data file and record count
 */
public class BackupVo {
    public final int sessionId;
    public final Object path;
    public final int count;

    public BackupVo(int sessionId, Object path, int count) {
        this.sessionId = sessionId;
        this.path = path;
        this.count = count;
    }
}
