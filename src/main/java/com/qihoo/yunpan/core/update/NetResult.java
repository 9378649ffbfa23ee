package com.qihoo.yunpan.core.update;

/**
 * 一次云端请求的失败结果。error 为空表示没有拿到服务器的应答（网络错误）；
 * 否则 error.code 是服务器的错误码，error.message 是它的说明。
 * nid 是失败所涉及的节点（下载失败等事件用它找到对应的文件）。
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

    /** 网络异常等没有服务器应答的失败 */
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
