package com.qihoo.yunpan.core.beans;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A node (file or folder) in the cloud disk. Shared by lists, the database cache and the UI; passed
 * in Intents as "node".
 * Identified by nid (cloud node id); id is the row in the local cache table (0 when not from the
 * database).
 */
public class FileItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Row in the local cache table. */
    public long id;
    public String name;
    /** 0 file, 1 folder (NodeFlags). */
    public long type;
    /** nid of the parent node; "0" for the root. */
    public String pid;
    public String nid;
    /** 1 image, 2 document, 3 music, 4 video, 0 other. */
    public int fileCategory;
    public long nv;
    public long version;
    public String updateKey;
    public String fileHash;
    /** Bytes. */
    public long countSize;
    /** Upload time, milliseconds as a decimal string. */
    public String uploadTime;
    /** Seconds. */
    public long modifyTime;
    /** Seconds. */
    public long createTime;
    public String ownerQid;
    public String ownerName;
    public String thumb1;
    public String thumb2;
    /** Id of the shared group; empty when the file is not in a group. */
    public String groupId;
    public int showDeleted;
    public boolean fromDb;
    public boolean inRecentPhotos;
    /** Cloud path, e.g. "/docs/a.txt". */
    public String path;
    /** Local file path (a local file or a downloaded copy). */
    public String localPath;
    public String mimeType;
    public String thumbUrl;
    public String previewUrl;
    public String durationText;
    public String videoInfo;
    /** Id of the favourite entry. */
    public String favoriteId;


    public boolean isFromGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    public boolean isLocal() {
        return !TextUtils.isEmpty(localPath) && !localPath.equals(File.separator);
    }
}
