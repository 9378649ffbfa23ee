// Stand-in for the sign-in SDK's single-sign-on client (a sign-in service is not rebuilt): it
// connects to no service, reporting the connection on the given looper so the app's code runs, and
// keeps a plain local account book (SharedPreferences) so that login and register hand the app an
// account for the name entered.
package com.qihoo360.accounts.sso.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;

public class SsoClient {
    private final ServiceListener listener;
    private final Handler handler;
    private final SharedPreferences accounts;
    private boolean connected;

    public SsoClient(Context context, ServiceListener listener, Looper looper, String appId, String appKey, String appSecret) {
        this.listener = listener;
        this.handler = new Handler(looper);
        this.accounts = context.getSharedPreferences("sso_accounts", Context.MODE_PRIVATE);
        restart();
    }

    /** Connects again; the listener hears onServiceConnected on the looper. */
    public void restart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                SsoClient.this.listener.onServiceConnected();
            }
        });
    }

    /** Returns the account when the name is known and the password matches, else null. */
    public QihooAccount login(String account, String password) {
        String saved = accounts.getString(account, null);
        return saved != null && saved.equals(String.valueOf(password.hashCode())) ? toAccount(account) : null;
    }

    /** Adds the name to the book; null when it is taken. */
    public QihooAccount register(String account, String password) {
        if (accounts.contains(account)) {
            return null;
        }
        accounts.edit().putString(account, String.valueOf(password.hashCode())).commit();
        return toAccount(account);
    }

    private static QihooAccount toAccount(String account) {
        String qid = String.valueOf(account.hashCode() & 0x7fffffffL);
        return new QihooAccount(account, qid, "Q" + qid, "T" + qid, false, null);
    }

    /**
     * Returns whether the request could be handed on: only once connected. No service holds
     * accounts here.
     */
    public boolean detachAccount(QihooAccount account) {
        return connected && account != null;
    }
}
