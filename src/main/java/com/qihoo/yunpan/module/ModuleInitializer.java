package com.qihoo.yunpan.module;

import android.content.Context;

import com.qihoo.yunpan.AppConfig;

/**
 * Prepares what the app's modules write to before the core starts: the app folder and its log
 * folder.
 */
public class ModuleInitializer {
    public static void init(Context context) {
        AppConfig.APP_DIR.mkdirs();
        AppConfig.LOG_DIR.mkdirs();
    }
}
