/*
 * Lists the columns of a group node table as alternating entries: even indexes hold column names
 * and odd indexes hold their SQL types.
 */
package com.qihoo.yunpan.core.database;

/**
 * Columns of a group's node table as name/type pairs (see NodeColumns).
 */
public final class GroupNodeColumns {
    /**
     * Keep each name and its type together, because one lone entry would shift every later name
     * into a type slot.
     */
    public static final String[] DEFINITION = {
            "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
            "name", "TEXT",
            "nid", "TEXT",
            "pid", "TEXT",
            "owner_qid", "TEXT",
            "owner_name", "TEXT",
            "type", "INTEGER",
            "createtime", "INTEGER",
            "modifytime", "INTEGER",
            "countsize", "INTEGER",
            "dir_version", "INTEGER",
            "filecategory", "INTEGER",
            "thumb1", "TEXT",
            "thumb1time", "INTEGER",
            "thumb2", "TEXT",
            "thumb2time", "INTEGER"};
}
