package com.qihoo.yunpan.backup.contacts.model;

/**
 * A backup record: id and its detail content (filled in by the detail API)
 */
public class BackupItem {
    public String id;
    public String content;
}
