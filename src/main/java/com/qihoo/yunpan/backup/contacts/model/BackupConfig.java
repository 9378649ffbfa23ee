package com.qihoo.yunpan.backup.contacts.model;

/**
 * 通讯录备份配置接口的结果: code 为 "0" 时 token 可用于上传、同步和下载
 */
public class BackupConfig {
    public String code;
    public String token;
}
