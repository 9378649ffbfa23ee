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
 * Information about this app (version, meta-data in the manifest) and a few small device helpers.
 * Under application, the manifest may give APP_ID (integer), CHANNEL, CLIENT_MODE (integer) and
 * ENCRYPT_KEY as meta-data.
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

    /** Version name from the manifest; "" when missing. */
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

    /**
     * Key for encrypting parameters; derived from the package name (32 characters) when the
     * manifest gives none.
     */
    public static String getEncryptKey(Context context) {
        String key = metaData(context).getString("ENCRYPT_KEY");
        return key != null ? key : FileHasher.hashText(context.getPackageName());
    }

    /**
     * Free bytes on the storage holding dir; -1 when dir is null, the storage card is unavailable
     * or it cannot be read.
     */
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

    /** Shows the soft keyboard (call it after an input dialog is shown). */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
