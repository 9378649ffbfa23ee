package com.qihoo.yunpan.core.manager;

import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.constants.NetConstants;

import java.io.File;

/**
 * Where a cloud file lives on this device: below the user's root folder at its cloud path, or in
 * the download folder when its path is not known.
 */
public class FileLocator {

    private static String rootDir() {
        CoreManager cm = CoreManager.getInstance();
        if (cm != null && cm.getStorageInfo().rootPath != null) {
            return cm.getStorageInfo().rootPath;
        }
        return new File(AppConfig.APP_DIR, "guest").getPath();
    }

    public static File getDefaultFile(FileItem node) {
        if (!TextUtils.isEmpty(node.path) && node.path.startsWith("/")) {
            return new File(rootDir() + node.path);
        }
        return new File(rootDir() + NetConstants.DOWNLOAD_DIR, node.name);
    }

    /** A local node's own file; other nodes resolve as getDefaultFile. */
    public static File getLocalFile(FileItem node) {
        if (!TextUtils.isEmpty(node.localPath)) {
            return new File(node.localPath);
        }
        return getDefaultFile(node);
    }
}
