package com.qihoo.yunpan.core.constants;

/**
 * Network and download constants. DOWNLOAD_DIR is relative to the user's root folder
 * (User.rootDir).
 */
public class NetConstants {
    public static final String CHARSET = "UTF-8";
    public static final String DOWNLOAD_DIR = "/download";
}
