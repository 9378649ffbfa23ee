package com.qihoo.yunpan.backup.contacts.model;

/**
 * Result of the contacts backup config API: when code is "0", token can be used for upload, sync
 * and download
 */
public class BackupConfig {
    public String code;
    public String token;
}
