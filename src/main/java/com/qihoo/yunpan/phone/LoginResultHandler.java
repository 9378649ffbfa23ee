/*
 * Handles a finished login attempt. It shows an error toast, or it records the logged-in user,
 * runs post-login steps and closes the activity.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.login.LoginHelper;
import com.qihoo.yunpanplayer.R;

class LoginResultHandler implements LoginCallback {
    final RegAndLoginActivity activity;

    LoginResultHandler(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    public void onResult(LoginResult result) {
        // Either a non-zero code or a missing user counts as failure, and the activity then stays
        // open.
        if ((result.errorCode != 0) || (result.user == null)) {
            ViewUtils.showToast(this.activity, R.string.login_err_after_reg);
            return;
        }
        MainProxyActivity.onLoginSuccess(this.activity, result.user);
        LoginHelper.afterLogin(this.activity);
        this.activity.finish();
    }
}
