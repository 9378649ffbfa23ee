package com.qihoo.yunpan.core.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Device identifiers sent with the app's requests: md5 hex of the Android id, and of the build's
 * serial and model.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no id available
        }
        return md5(androidId == null ? Build.FINGERPRINT : androidId);
    }

    public static String getSecondaryDeviceId() {
        return md5(Build.SERIAL + "|" + Build.MODEL + "|" + Build.BRAND);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
