package com.qihoo.yunpan.core.update;

import android.app.Activity;
import android.os.Build;

import com.qihoo.yunpan.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获的异常写到 AppConfig.CRASH_FILE（时间、版本、机型和调用栈，追加），同时写出缓存的日志，
 * 再交给原来的处理者。崩溃上报（CrashUploader）把这个文件打包上传。
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previous;

    public void install(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashReporter) {
            return;
        }
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Logger.flush();
            File file = AppConfig.CRASH_FILE;
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            try {
                writer.println("==== " + new Date() + " version " + AppConfig.appVersion + " " + Build.MODEL
                        + " Android " + Build.VERSION.RELEASE + " thread " + thread.getName());
                ex.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // 写不了崩溃日志时只交给原来的处理者
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
