package com.qihoo.yunpan.contacts;

/**
 * Result of an HTTP request: status code, and the response body for a 2xx status (body is null for
 * other statuses)
 */
public class HttpResult {
    public int statusCode;
    public byte[] body;
}
