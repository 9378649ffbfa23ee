package com.qihoo.yunpan.backup.contacts.model;

/**
 * Result of a sync request or a restore; code "0" means success
 */
public class ContactResult {
    public String code;
}
