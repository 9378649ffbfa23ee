package com.qihoo.yunpan.core.update;

import android.app.Application;

import com.qihoo.yunpan.AppConfig;

import java.io.File;

/**
 * 应用启动时准备存储卡上的目录（日志、临时文件），清掉上次留下的临时文件，并记下这次启动。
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
