/*
 * Callback that receives the outcome of a login attempt.
 */
package com.qihoo.yunpan.phone;

public abstract interface LoginCallback {
    public abstract void onResult(LoginResult result);
}
