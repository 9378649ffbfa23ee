package com.qihoo.yunpan.core.update;

import com.qihoo.yunpan.AppConfig;

import java.io.File;

/**
 * 应用在存储卡上的目录。
 */
public class StoragePaths {
    /** 临时文件目录，以分隔符结尾 */
    public static final String tempDir = new File(AppConfig.APP_DIR, ".temp").getAbsolutePath() + File.separator;
}
