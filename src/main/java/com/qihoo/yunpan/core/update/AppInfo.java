package com.qihoo.yunpan.core.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 本应用的信息（版本、清单里的 meta-data）和几个设备相关的小功能。
 * 清单的 application 下可以用 meta-data 给出 APP_ID（整数）、CHANNEL、CLIENT_MODE（整数）、ENCRYPT_KEY。
 */
public class AppInfo {

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** 清单里的版本名，没有时为 "" */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppId(Context context) {
        return metaData(context).getInt("APP_ID", 0);
    }

    public static String getChannel(Context context) {
        Object channel = metaData(context).get("CHANNEL");
        return channel == null ? "default" : String.valueOf(channel);
    }

    public static int getClientMode(Context context) {
        return metaData(context).getInt("CLIENT_MODE", 0);
    }

    /** 加密参数用的密钥；清单没有给出时由包名得出（32 个字符） */
    public static String getEncryptKey(Context context) {
        String key = metaData(context).getString("ENCRYPT_KEY");
        return key != null ? key : FileHasher.hashText(context.getPackageName());
    }

    /** dir 所在存储的可用字节数；dir 为空、存储卡不可用或读不到时为 -1 */
    public static long getAvailableSpace(File dir) {
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        File existing = dir;
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        if (existing == null) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(existing.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static String getSdcardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** 弹出软键盘（输入框对话框显示后调用） */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
