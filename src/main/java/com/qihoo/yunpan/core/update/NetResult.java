package com.qihoo.yunpan.core.update;

/**
 * Failure of a cloud request. A null error means no answer came from the server (network error);
 * otherwise error.code is the server's error code and error.message its description.
 * nid is the node the failure concerns (events such as download failures use it to find the file).
 */
public class NetResult extends Exception {
    private static final long serialVersionUID = 1L;

    public static class Error {
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public Error error;
    public String nid;

    public NetResult(int code, String message) {
        super(code + ": " + message);
        this.error = new Error(code, message);
    }

    /** A failure without a server answer, such as a network exception. */
    public NetResult(Throwable cause) {
        super(cause);
    }

    @Override
    public String toString() {
        if (error == null) {
            return "NetResult: " + getCause();
        }
        return "NetResult: " + error.code + " " + error.message;
    }
}
