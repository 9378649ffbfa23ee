package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.FileItem;

/**
 * Cloud paths.
 */
public class PathUtils {

    /**
     * Path of the child name under folder dir, e.g. ("/a", "b") is "/a/b"; under the root it is
     * "/b".
     */
    public static String buildChildPath(FileItem dir, String name) {
        String parent = dir.path == null ? "" : dir.path;
        if (parent.endsWith("/")) {
            return parent + name;
        }
        return parent + "/" + name;
    }
}
