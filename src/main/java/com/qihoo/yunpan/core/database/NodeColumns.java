package com.qihoo.yunpan.core.database;

/**
 * Columns of the node tables (nodes_v3, nodes_recently_photos_v3) as name/type pairs, the form
 * ViewUtils.joinList turns into a column list.
 */
public final class NodeColumns {
    public static final String[] DEFINITION = {
            "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
            "name", "TEXT",
            "nid", "TEXT",
            "pid", "TEXT",
            "createtime", "INTEGER",
            "modifytime", "INTEGER",
            "uploadtime", "TEXT",
            "countsize", "INTEGER",
            "filehash", "TEXT",
            "version", "INTEGER",
            "nv", "INTEGER",
            "type", "INTEGER",
            "filecategory", "INTEGER",
            "update_key", "TEXT"};
}
