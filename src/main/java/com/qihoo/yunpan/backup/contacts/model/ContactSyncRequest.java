package com.qihoo.yunpan.backup.contacts.model;

/**
 * A contacts backup record, also the parameters of sync and download requests: itemId is the record
 * id, code the request code,
 * timestamp the backup time (seconds), contactCount the number of contacts, model the model of the
 * phone backed up
 */
public class ContactSyncRequest {
    public String code;
    public String itemId;
    public String timestamp = "0";
    public int contactCount;
    public String model = "";
}
