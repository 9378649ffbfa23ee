package com.qihoo.yunpan.core.database;

/**
 * Read order of node rows; NodeDao.readNode reads by these positions. Position 0 is the nid read as a number:
 * a node's id is its numeric nid, as in the server's lists.
 */
public final class NodeProjection {
    public static final String[] PROJECTION = {
            "nid", "name", "type", "pid", "nid", "filecategory", "modifytime", "createtime",
            "uploadtime", "countsize", "version", "nv", "filehash", "update_key"};
}
