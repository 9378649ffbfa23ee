package com.qihoo.yunpan.backup.contacts.model;

/**
 * 一条通讯录备份记录, 也是同步和下载请求的参数: itemId 为记录 id, code 为请求码,
 * timestamp 为备份时间(秒), contactCount 为联系人数, model 为备份手机的型号
 */
public class ContactSyncRequest {
    public String code;
    public String itemId;
    public String timestamp = "0";
    public int contactCount;
    public String model = "";
}
