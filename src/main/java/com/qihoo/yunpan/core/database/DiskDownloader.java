package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;

import java.io.File;

/**
 * Finds where a cloud file was downloaded to, from the finished downloads in the user's transfer
 * table.
 */
public class DiskDownloader {
    private final String name;

    public DiskDownloader(String name) {
        this.name = name;
    }

    /**
     * The newest finished download of the node for that user whose file still exists, or null.
     */
    public File findFile(FileItem node, String userId) {
        CoreManager cm = CoreManager.getInstance();
        if (cm == null || node == null || node.nid == null) {
            return null;
        }
        User user = cm.getUser();
        if (user == null || userId == null || !userId.equals(user.authInfo.qid)) {
            return null;
        }
        SQLiteDatabase db = cm.getDatabase();
        Cursor cur = db.query(TransferProjection.TABLE, new String[]{"local_path"},
                "nid=? and transfer_type=2 and status=10000", new String[]{node.nid}, null, null, "finished desc");
        try {
            while (cur.moveToNext()) {
                File file = new File(cur.getString(0));
                if (file.exists()) {
                    return file;
                }
            }
            return null;
        } finally {
            cur.close();
        }
    }
}
