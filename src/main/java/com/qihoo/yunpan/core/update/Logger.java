package com.qihoo.yunpan.core.update;

import android.util.Log;

import com.qihoo.yunpan.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 日志。debug/info 只写 logcat；log 另外记到日志文件 AppConfig.LOGCAT_FILE（崩溃上报和反馈会带上它），
 * 先缓存在内存里，满了或 flush() 时写入。startTimer/stopTimer 量一段操作的耗时。
 */
public class Logger {

    private static final int BUFFER_LIMIT = 4096;
    /** 日志文件超过这个大小时从头重写 */
    private static final long MAX_FILE_SIZE = 512 * 1024;

    private static final StringBuilder buffer = new StringBuilder();
    private static final HashMap<String, Long> timers = new HashMap<String, Long>();
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        synchronized (buffer) {
            buffer.append(timeFormat.format(new Date())).append(' ').append(tag).append(": ").append(msg).append('\n');
            if (buffer.length() >= BUFFER_LIMIT) {
                flush();
            }
        }
    }

    /** 把缓存的日志追加到日志文件；写不了（没有存储卡等）时丢弃 */
    public static void flush() {
        synchronized (buffer) {
            if (buffer.length() == 0) {
                return;
            }
            File file = AppConfig.LOGCAT_FILE;
            Writer writer = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                boolean append = file.length() < MAX_FILE_SIZE;
                writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
                writer.write(buffer.toString());
            } catch (IOException e) {
                Log.w("Logger", "cannot write " + file + ": " + e);
            } finally {
                buffer.setLength(0);
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    public static void startTimer(String name) {
        synchronized (timers) {
            timers.put(name, System.currentTimeMillis());
        }
    }

    /** 从 startTimer(name) 起过去的毫秒数；没有开始过时为 -1 */
    public static long stopTimer(String name) {
        Long start;
        synchronized (timers) {
            start = timers.remove(name);
        }
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
