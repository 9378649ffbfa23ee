// Stand-in for the sign-in SDK's service listener (a sign-in service is not rebuilt).
package com.qihoo360.accounts.sso.client;

public interface ServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();

    void onServiceError(int errorCode);
}
