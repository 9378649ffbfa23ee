package com.qihoo360.mobilesafe.businesscard.env;

import android.content.Context;

import java.io.File;

/**
 * Runtime settings of backup data: charset, whether to compress with a gzip stream, and the
 * temporary data folder
 */
public class DataEnv {
    public static final String CHARSET = "UTF-8";

    // true: backup files are gzip-compressed; false: zip-compressed
    public static boolean bUseStream = true;

    private static File sDataDir;

    public static synchronized void init(Context context) {
        if (sDataDir == null && context != null) {
            sDataDir = new File(context.getCacheDir(), "businesscard");
        }
    }

    public static synchronized File getDataDir() {
        File dir = sDataDir != null ? sDataDir : new File(System.getProperty("java.io.tmpdir"), "businesscard");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
