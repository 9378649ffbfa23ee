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
 * Logging. debug/info only write to logcat; log also goes to the log file AppConfig.LOGCAT_FILE
 * (crash reports and feedback include it),
 * buffered in memory first and written when full or on flush(). startTimer/stopTimer measure how
 * long an operation takes.
 */
public class Logger {

    private static final int BUFFER_LIMIT = 4096;
    /** When the log file grows beyond this size, it is rewritten from the start. */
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

    /**
     * Appends the buffered log to the log file; dropped when it cannot be written (no storage card
     * etc.).
     */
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

    /** Milliseconds since startTimer(name); -1 when it was never started. */
    public static long stopTimer(String name) {
        Long start;
        synchronized (timers) {
            start = timers.remove(name);
        }
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
