package com.qihoo.yunpan.core.beans.task;

/**
 * A task in the transfer queue (upload or download). Events such as download finished or failed
 * pass it as argument.
 * nid is the cloud node concerned; progress is 0..100.
 */
public class AlbumItem {
    public long taskId;
    public String nid;
    public String name;
    /** Local file. */
    public String localPath;
    /** Cloud path. */
    public String path;
    /** Target folder in the cloud (upload). */
    public String remotePath;
    /** Share link. */
    public String url;
    /** Transfer state (status in TransferQueries). */
    public int status;
    /** 1 upload, 2 download. */
    public int type;
    public int progress;
    /** Bytes. */
    public long totalSize;
    /** Bytes per second. */
    public long speed;
    /** Reason of the failure; null when it has not failed. */
    public String error;

    public long getDownloadedSize() {
        return totalSize * progress / 100;
    }
}
