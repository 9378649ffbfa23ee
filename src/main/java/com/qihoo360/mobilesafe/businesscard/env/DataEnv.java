package com.qihoo360.mobilesafe.businesscard.env;

import android.content.Context;

import java.io.File;

/**
 * 备份数据的运行环境: 字符集, 是否以 gzip 流压缩, 以及临时数据目录
 */
public class DataEnv {
    public static final String CHARSET = "UTF-8";

    // true: 备份文件以 gzip 压缩; false: 以 zip 压缩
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
