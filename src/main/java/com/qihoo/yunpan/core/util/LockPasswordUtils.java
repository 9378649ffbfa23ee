package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.FileHasher;

/**
 * 打开应用时要输入的 4 位密码。只存密码的哈希，整个应用一份（与登录的账号无关）。
 */
public class LockPasswordUtils {
    private static final String PREFS = "lock_password";
    private static final String KEY = "password_hash";

    private static SharedPreferences prefs() {
        Context context = CoreManager.getInstance().getContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 保存新密码；"" 清除密码。保存成功返回 true */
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
