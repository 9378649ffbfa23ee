package com.qihoo.yunpan.core.beans;

/**
 * Result of a share: the link and the extraction code (may be empty).
 */
public class ShareInfo {
    public String url;
    public String password;
}
