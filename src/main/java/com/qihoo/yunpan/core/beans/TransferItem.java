package com.qihoo.yunpan.core.beans;

/**
 * 检查更新得到的新版本信息。
 */
public class TransferItem {
    public int versionCode;
    public String versionName;
    /** 安装包的哈希（FileHasher.getHash） */
    public String fileHash;
    /** 0..100：按这个比例随机提示更新 */
    public int rolloutPercent;
    public String description;
    public String downloadUrl;
    /** 非 0 时移动网络下也可以更新 */
    public int allowAnyNetwork;
}
