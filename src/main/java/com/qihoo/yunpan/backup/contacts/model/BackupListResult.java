package com.qihoo.yunpan.backup.contacts.model;

import java.util.List;

/**
 * 备份列表接口的结果
 */
public class BackupListResult {
    public String code;
    public List<BackupItem> items;
}
