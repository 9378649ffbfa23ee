/*
 * Tracks whether the registration and login screen is connected to the single sign-on service. On
 * each disconnect it restarts the account manager until the activity's restart budget runs out.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.update.Logger;
import com.qihoo360.accounts.sso.client.ServiceListener;

class RegLoginSsoListener implements ServiceListener {
    final RegAndLoginActivity activity;

    RegLoginSsoListener(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceError(int errorCode) {
        Logger.debug("RegAndLoginActivity", "onServiceError");
        // A service error is treated like a lost connection, but it does not use up a restart.
        this.activity.ssoConnected = false;
    }


    @Override
    public void onServiceDisconnected() {
        Logger.debug("RegAndLoginActivity", "onServiceDisconnected");
        this.activity.ssoConnected = false;
        // The count is lowered before the check, so a starting value of 2 restarts after the first
        // two disconnects (1, then 0), while the third disconnect takes it to -1 and restarts
        // nothing.
        this.activity.amRestartCount--;
        if (this.activity.amRestartCount >= 0) {
            Logger.debug("RegAndLoginActivity", "mAmRestart: " + this.activity.amRestartCount);
            this.activity.accountManager.restart();
        }
    }


    @Override
    public void onServiceConnected() {
        this.activity.ssoConnected = true;
        Logger.debug("RegAndLoginActivity", "onServiceConnected!!");
    }
}
