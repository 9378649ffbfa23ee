package com.qihoo.yunpan.core.beans;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 云盘中的一个节点（文件或文件夹）。列表、数据库缓存和界面共用；在 Intent 中以 "node" 传递。
 * 身份是 nid（云端节点 id）；id 是本地缓存表中的行号（不是来自数据库时为 0）。
 */
public class FileItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 本地缓存表的行号 */
    public long id;
    public String name;
    /** 0 文件，1 文件夹（NodeFlags） */
    public long type;
    /** 父节点的 nid，根目录为 "0" */
    public String pid;
    public String nid;
    /** 1 图片，2 文档，3 音乐，4 视频，0 其他 */
    public int fileCategory;
    public long nv;
    public long version;
    public String updateKey;
    public String fileHash;
    /** 字节数 */
    public long countSize;
    /** 上传时间，毫秒数的十进制字符串 */
    public String uploadTime;
    /** 秒 */
    public long modifyTime;
    /** 秒 */
    public long createTime;
    public String ownerQid;
    public String ownerName;
    public String thumb1;
    public String thumb2;
    /** 共享群的 id；不是群里的文件时为空 */
    public String groupId;
    public int showDeleted;
    public boolean fromDb;
    public boolean inRecentPhotos;
    /** 云端路径，如 "/docs/a.txt" */
    public String path;
    /** 本地文件路径（本地文件或已下载的副本） */
    public String localPath;
    public String mimeType;
    public String thumbUrl;
    public String previewUrl;
    public String durationText;
    public String videoInfo;
    /** 收藏条目的 id */
    public String favoriteId;


    public boolean isFromGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    public boolean isLocal() {
        return !TextUtils.isEmpty(localPath) && !localPath.equals(File.separator);
    }
}
