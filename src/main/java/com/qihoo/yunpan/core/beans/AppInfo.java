package com.qihoo.yunpan.core.beans;

/**
 * An app recommended for opening a kind of file (the content of assets/icon/&lt;name&gt;.cfg).
 */
public class AppInfo {
    public String appId;
    public String appName;
    /** Icon file name under assets/icon/. */
    public String appIcon;
    public String appSize;
    /** Download URL of the app. */
    public String appPath;
}
