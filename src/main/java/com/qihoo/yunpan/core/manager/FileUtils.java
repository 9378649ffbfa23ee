package com.qihoo.yunpan.core.manager;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.database.NodeDao;

import java.util.ArrayList;

/**
 * Walks the cached node tree of one database up from a node.
 */
public class FileUtils {
    private final SQLiteDatabase db;

    public FileUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The node's ancestors from the top folder down, ending with the node; the walk stops at the
     * root ("0" or empty pid) or at a parent missing from the cache.
     */
    public ArrayList<FileItem> buildPath(FileItem node) {
        ArrayList<FileItem> chain = new ArrayList<FileItem>();
        chain.add(node);
        String pid = node.pid;
        int guard = 0;
        while (!TextUtils.isEmpty(pid) && !"0".equals(pid) && guard++ < 256) {
            FileItem parent = NodeDao.findByNid(pid, db, null);
            if (parent == null) {
                break;
            }
            chain.add(0, parent);
            pid = parent.pid;
        }
        return chain;
    }
}
