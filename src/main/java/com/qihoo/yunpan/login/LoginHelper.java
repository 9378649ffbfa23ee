package com.qihoo.yunpan.login;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Steps after a successful sign-in, before the login screen closes. The user itself reaches the
 * core through MainActivity's result handling (MainProxyActivity.onLoginSuccess).
 */
public class LoginHelper {

    /** Closes the soft keyboard the login form opened. */
    public static void afterLogin(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getWindow() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
