package com.qihoo.yunpan.backup.contacts.model;

/**
 * Result of a contacts file upload; code "0" means success
 */
public class ContactFileResult {
    public String code;
}
