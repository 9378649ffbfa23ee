package com.qihoo.yunpan.core.database;

/**
 * Read order of group node rows; GroupNodeListDao.readNode reads by these positions. Position 0 is the nid read as a number:
 * a node's id is its numeric nid, as in the server's lists.
 */
public final class GroupNodeProjection {
    public static final String[] PROJECTION = {
            "nid", "name", "type", "pid", "nid", "filecategory", "modifytime", "createtime",
            "countsize", "dir_version", "owner_qid", "owner_name", "thumb1", "thumb1time", "thumb2"};
}
