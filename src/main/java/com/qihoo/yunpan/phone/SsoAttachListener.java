/*
 * Connects to the single sign-on service for one user and, once connected, detaches that user's
 * account through the manager's attached client. It logs the result or any error, and does nothing
 * else on error or disconnect.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.client.ServiceListener;

class SsoAttachListener implements ServiceListener {
    final SsoManager manager;
    private final User user;

    SsoAttachListener(SsoManager manager, User user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public void onServiceError(int errorCode) {
        Logger.debug("w.w", "onServiceError=" + errorCode);
    }


    @Override
    public void onServiceDisconnected() {
        Logger.debug("w.w", "onServiceDisconnected");
    }


    @Override
    public void onServiceConnected() {
        Logger.debug("w.w", "onServiceConnected");
        try {
            // The detach runs only if the manager has already stored attachedClient, and otherwise
            // the connection has no effect.
            if (this.manager.attachedClient != null) {
                // The account is built from the user's account name, qid and two cookie values, so
                // authInfo must not be null. Any exception, including a null one, is caught below
                // and only printed.
                QihooAccount account = new QihooAccount(this.user.account, this.user.authInfo.qid, this.user.authInfo.cookieQ, this.user.authInfo.cookieT, false, null);
                Logger.debug("w.w", "detachAccount=" + this.manager.attachedClient.detachAccount(account));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
