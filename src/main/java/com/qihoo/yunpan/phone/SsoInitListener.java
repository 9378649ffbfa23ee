/*
 * Listener for the manager's main sign-on client. It only logs connection, disconnection and error
 * events and changes no state.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.update.Logger;
import com.qihoo360.accounts.sso.client.ServiceListener;

class SsoInitListener implements ServiceListener {
    final SsoManager manager;

    SsoInitListener(SsoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected() {
        Logger.debug("SSOManager", "onServiceConnected: ");
    }

    @Override
    public void onServiceDisconnected() {
        Logger.debug("SSOManager", "onServiceDisconnected: ");
    }

    @Override
    public void onServiceError(int errorCode) {
        Logger.debug("SSOManager", "onServiceError: " + errorCode);
    }
}
