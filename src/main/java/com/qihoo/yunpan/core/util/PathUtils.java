package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.FileItem;

/**
 * 云端路径。
 */
public class PathUtils {

    /** 目录 dir 下名为 name 的子节点的路径，如 ("/a", "b") 为 "/a/b"，根目录下为 "/b" */
    public static String buildChildPath(FileItem dir, String name) {
        String parent = dir.path == null ? "" : dir.path;
        if (parent.endsWith("/")) {
            return parent + name;
        }
        return parent + "/" + name;
    }
}
