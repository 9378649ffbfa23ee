package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.FileHasher;

/**
 * The 4-digit password asked for when the app opens. Only its hash is stored, one for the whole app
 * (not tied to the logged-in account).
 */
public class LockPasswordUtils {
    private static final String PREFS = "lock_password";
    private static final String KEY = "password_hash";

    private static SharedPreferences prefs() {
        Context context = CoreManager.getInstance().getContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Saves a new password; "" clears it. Returns true when saved. */
    public static boolean save(String password) {
        SharedPreferences.Editor editor = prefs().edit();
        if (TextUtils.isEmpty(password)) {
            editor.remove(KEY);
        } else {
            editor.putString(KEY, FileHasher.hashText(password));
        }
        return editor.commit();
    }

    public static boolean verify(String password) {
        String hash = prefs().getString(KEY, null);
        return hash != null && password != null && hash.equals(FileHasher.hashText(password));
    }

    public static boolean hasPassword() {
        return prefs().getString(KEY, null) != null;
    }
}
