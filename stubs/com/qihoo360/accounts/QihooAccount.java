// Stand-in for the sign-in SDK's account record (a sign-in service is not rebuilt): holds the
// values the app hands in.
package com.qihoo360.accounts;

import android.os.Bundle;

public class QihooAccount {
    public final String account;
    public final String qid;
    public final String cookieQ;
    public final String cookieT;
    public final boolean flag;
    public final Bundle extras;

    public QihooAccount(String account, String qid, String cookieQ, String cookieT, boolean flag, Bundle extras) {
        this.account = account;
        this.qid = qid;
        this.cookieQ = cookieQ;
        this.cookieT = cookieT;
        this.flag = flag;
        this.extras = extras;
    }
}
