package com.qihoo.yunpan.core.beans.task;

/**
 * 传输队列里的一个任务（上传或下载）。下载完成、失败等事件把它作为参数传出。
 * nid 是所涉及的云端节点；progress 为 0..100。
 */
public class AlbumItem {
    public long taskId;
    public String nid;
    public String name;
    /** 本地文件 */
    public String localPath;
    /** 云端路径 */
    public String path;
    /** 云端的目标目录（上传） */
    public String remotePath;
    /** 分享链接 */
    public String url;
    /** 传输状态（TransferQueries 中的 status） */
    public int status;
    /** 1 上传，2 下载 */
    public int type;
    public int progress;
    /** 字节 */
    public long totalSize;
    /** 字节/秒 */
    public long speed;
    /** 失败的原因，没有失败时为 null */
    public String error;

    public long getDownloadedSize() {
        return totalSize * progress / 100;
    }
}
