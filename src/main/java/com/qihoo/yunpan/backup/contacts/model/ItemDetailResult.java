package com.qihoo.yunpan.backup.contacts.model;

import java.util.List;

/**
 * Result of the backup detail API
 */
public class ItemDetailResult {
    public String code;
    public List<String> contents;
}
