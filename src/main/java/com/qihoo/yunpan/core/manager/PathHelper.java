package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileItem;

import java.util.List;

/**
 * Joins the names of a node chain into a cloud path: [docs, a.txt] gives "/docs/a.txt".
 */
public class PathHelper {
    public static String buildPath(List<FileItem> nodes) {
        StringBuilder sb = new StringBuilder();
        if (nodes != null) {
            for (FileItem node : nodes) {
                if (node != null && node.name != null && node.name.length() > 0) {
                    sb.append('/').append(node.name);
                }
            }
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
