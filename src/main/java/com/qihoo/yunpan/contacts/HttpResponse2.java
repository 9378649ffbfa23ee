package com.qihoo.yunpan.contacts;

/**
 * 一次 HTTP 请求的结果: 状态码, 以及状态为 2xx 时的响应内容(其他状态时 body 为 null)
 */
public class HttpResponse2 {
    public int statusCode;
    public byte[] body;
}
