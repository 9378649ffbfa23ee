/*
 * Logs a user in on a background thread and hands a LoginResult to a LoginCallback on the UI
 * thread. The call order is doInBackground, then login, then onPostExecute, then deliverResult,
 * then the callback. A failure is turned into an error code on the result instead of being thrown.
 * When retryOnError is set, a failure whose text contains 2014 triggers one logout, token reset
 * and login sequence.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.error.ErrorCodes;
import com.qihoo.yunpan.core.update.BaseAsyncTask;
import com.qihoo.yunpan.core.update.NetResult;

class LoginTask extends BaseAsyncTask {
    private final LoginCallback callback;
    private final boolean retryOnError;

    LoginTask(boolean retryOnError, LoginCallback callback) {
        this.retryOnError = retryOnError;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The task must be executed with at least one User, because login reads users[0] and
        // ignores the rest.
        return login((User[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((LoginResult) result);
    }

    protected LoginResult login(User... users) {
        // errorCode starts at the int default of 0, so a login that does not throw reports success
        // without any explicit assignment.
        LoginResult result = new LoginResult();
        result.user = users[0];
        try {
            UserApi.login(result.user);
        } catch (Exception e) {
            e.printStackTrace();
            setErrorCode(result, e);
            // Without retryOnError, the first failure is final and its code stays on the result.
            if (this.retryOnError) {
                String ec = e.toString();
                // On error 2014 reset the login state and try once more
                if ((ec != null) && (ec.indexOf("2014") != -1)) {
                    try {
                        UserApi.logout(result.user);
                        UserApi.resetToken(result.user);
                        UserApi.login(result.user);
                        // Reaching this line means the second login did not throw, so the error
                        // code recorded from the first failure is cleared.
                        result.errorCode = 0;
                    } catch (Exception ce) {
                        ce.printStackTrace();
                        setErrorCode(result, e);
                    }
                }
            }
        }
        return result;

    }

    private void setErrorCode(LoginResult result, Exception exception) {
        // A NetResult gives the server's code. Any other exception, like a NetResult without a
        // response, has no code to read, so the fixed code 2009 is used.
        if ((exception instanceof NetResult)) {
            NetResult nr = (NetResult) exception;
            if (nr.error != null) {
                result.errorCode = nr.error.code;
            } else {
                result.errorCode = ErrorCodes.NO_RESPONSE;
            }
        } else {
            result.errorCode = ErrorCodes.NO_RESPONSE;
        }
    }

    /**
     * Runs on the UI thread through onPostExecute, so the callback may touch views.
     */
    protected void deliverResult(LoginResult result) {
        this.callback.onResult(result);
    }
}
