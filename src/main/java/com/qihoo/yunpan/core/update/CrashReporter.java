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
 * Writes uncaught exceptions to AppConfig.CRASH_FILE (time, version, device model and stack trace,
 * appended), also writes out the buffered log,
 * then passes them to the previous handler. Crash upload (CrashUploader) packs this file and
 * uploads it.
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
            // When the crash log cannot be written, just pass on to the previous handler
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
