package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.login.LoginHelper;
import com.qihoo.yunpanplayer.R;

class RegisterResultHandler implements LoginCallback {
    final RegAndLoginActivity activity;

    RegisterResultHandler(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginResult result) {
        // A nonzero errorCode or a missing user both count as failure. The screen stays open after
        // the toast.
        if ((result.errorCode != 0) || (result.user == null)) {
            ViewUtils.showToast(this.activity, R.string.login_err_after_reg);
            return;
        }
        // On success, record the login, run the post-login steps, then close the screen.
        MainProxyActivity.onLoginSuccess(this.activity, result.user);
        LoginHelper.afterLogin(this.activity);
        this.activity.finish();
    }
}
