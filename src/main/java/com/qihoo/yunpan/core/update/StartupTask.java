package com.qihoo.yunpan.core.update;

import android.app.Application;

import com.qihoo.yunpan.AppConfig;

import java.io.File;

/**
 * At app start, prepares the folders on the storage card (logs, temporary files), clears temporary
 * files left from last time and records this start.
 */
public class StartupTask {

    public void run(Application application) {
        AppConfig.LOG_DIR.mkdirs();
        File temp = new File(StoragePaths.tempDir);
        temp.mkdirs();
        File[] leftovers = temp.listFiles();
        if (leftovers != null) {
            for (File file : leftovers) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        Logger.log("startup", application.getPackageName() + " " + AppConfig.appVersion + " started");
    }
}
