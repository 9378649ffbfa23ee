package com.qihoo.yunpan.core.beans;

/**
 * New version info from the update check.
 */
public class TransferItem {
    public int versionCode;
    public String versionName;
    /** Hash of the install package (FileHasher.getHash). */
    public String fileHash;
    /** 0..100: the update is offered at random with this percentage. */
    public int rolloutPercent;
    public String description;
    public String downloadUrl;
    /** When not 0, updating is allowed on mobile networks too. */
    public int allowAnyNetwork;
}
