/*
 * Sets up single sign-on clients. init configures the global service settings and creates the main
 * client with a logging listener; it must run before getClient returns anything but null.
 * attachAccount creates a second client whose listener detaches the given user's account once it
 * connects. Both clients use the same app id, key and secret, and they run their callbacks on the
 * context's main looper.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo360.accounts.base.env.DefaultEnvironment;
import com.qihoo360.accounts.sso.client.ServiceListener;
import com.qihoo360.accounts.sso.client.SsoClient;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

public class SsoManager {
    private SsoClient ssoClient;

    private static final String TAG = "SSOManager";
    /**
     * Read by SsoAttachListener when its connection comes up, so it has to be assigned before that
     * callback runs.
     */
    SsoClient attachedClient;
    /**
     * One listener instance serves the main client for the manager's whole lifetime.
     */
    private final ServiceListener listener = new SsoInitListener(this);

    public void init(Context context) {
        // The environment and app info are set globally before the client is built, so the client
        // is created against them.
        ServiceConfig.setEnvironment(new DefaultEnvironment());
        ServiceConfig.setAppInfo("your_sso_app_id", RegAndLoginActivity.APP_KEY, RegAndLoginActivity.APP_SECRET);
        ssoClient = new SsoClient(
                context,
                this.listener,
                context.getMainLooper(),
                "your_sso_app_id",
                RegAndLoginActivity.APP_KEY,
                RegAndLoginActivity.APP_SECRET
        );
    }

    public SsoClient getClient() {
        return ssoClient;
    }

    public void attachAccount(Context context, User user, CoreManager coreManager) {
        try {
            // Every call replaces the previous attached client, and a constructor failure is
            // printed and leaves the old value in place.
            attachedClient = new SsoClient(context, createListener(user, coreManager), context.getMainLooper(), "your_sso_app_id", RegAndLoginActivity.APP_KEY, RegAndLoginActivity.APP_SECRET);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the user is passed on to the listener.
     */
    private ServiceListener createListener(User user, CoreManager coreManager) {
        return new SsoAttachListener(this, user);
    }
}
