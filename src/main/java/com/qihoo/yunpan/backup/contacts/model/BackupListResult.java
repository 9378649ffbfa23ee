package com.qihoo.yunpan.backup.contacts.model;

import java.util.List;

/**
 * Result of the backup list API
 */
public class BackupListResult {
    public String code;
    public List<BackupItem> items;
}
