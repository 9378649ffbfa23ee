package com.qihoo.yunpan.core.beans;

/**
 * 推荐打开某类文件的一个应用（assets/icon/&lt;名字&gt;.cfg 里的内容）。
 */
public class AppInfo {
    public String appId;
    public String appName;
    /** assets/icon/ 下的图标文件名 */
    public String appIcon;
    public String appSize;
    /** 应用的下载地址 */
    public String appPath;
}
