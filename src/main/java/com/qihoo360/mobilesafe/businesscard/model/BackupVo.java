package com.qihoo360.mobilesafe.businesscard.model;

/**
 * 一次备份读取的结果: 会话 id, 压缩后的数据文件路径和记录数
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
