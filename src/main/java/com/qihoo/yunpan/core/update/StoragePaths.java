package com.qihoo.yunpan.core.update;

import com.qihoo.yunpan.AppConfig;

import java.io.File;

/**
 * The app's folders on the storage card.
 */
public class StoragePaths {
    /** Temporary file folder, ending with a separator. */
    public static final String tempDir = new File(AppConfig.APP_DIR, ".temp").getAbsolutePath() + File.separator;
}
