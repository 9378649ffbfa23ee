package com.qihoo.yunpan.core.error;

import com.qihoo.yunpan.core.update.NetResult;

/**
 * Error numbers of the cloud service as the client reads them.
 */
public class ErrorCodes {
    /** The request got no response (transport failure). */
    public static final int NO_RESPONSE = 2009;
    /** The session token is no longer valid. */
    public static final int TOKEN_EXPIRED = 2014;

    /** The server's errno, or NO_RESPONSE when the result carries none. */
    public static int getErrorCode(NetResult result) {
        if (result == null || result.error == null) {
            return NO_RESPONSE;
        }
        return result.error.code;
    }
}
