package com.qihoo.yunpan.backup.contacts.model;

/**
 * 一条备份记录: id 及其详情内容(由详情接口填充)
 */
public class BackupItem {
    public String id;
    public String content;
}
