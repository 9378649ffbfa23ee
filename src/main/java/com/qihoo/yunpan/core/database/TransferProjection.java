package com.qihoo.yunpan.core.database;

/**
 * The transfer queue table. status: 0 waiting, 1 running, 1000 paused, 1010 waiting for a
 * network, 1020 waiting for Wi-Fi, 4444 failed, 10000 finished. transfer_type: 1 upload,
 * 2 download. transfer_subtype: 1 a user's transfer, 3 an automatic photo backup.
 */
public final class TransferProjection {
    public static final String TABLE = "transfer";

    public static final String[] DEFINITION = {
            "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
            "status", "INTEGER",
            "transfer_type", "INTEGER",
            "transfer_subtype", "INTEGER",
            "name", "TEXT",
            "remote_path", "TEXT",
            "nid", "TEXT",
            "size", "INTEGER",
            "done_size", "INTEGER",
            "error_code", "INTEGER",
            "finished", "INTEGER",
            "file_hash", "TEXT",
            "created", "INTEGER",
            "pid", "TEXT",
            "local_path", "TEXT",
            "node_id", "INTEGER"};

    /** Read order; TransferManager.Task.read reads by these positions (4 name, 14 local_path). */
    public static final String[] columns = {
            "_id", "status", "transfer_type", "transfer_subtype", "name", "remote_path", "nid", "size",
            "done_size", "error_code", "finished", "file_hash", "created", "pid", "local_path", "node_id"};
}
