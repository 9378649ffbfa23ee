package com.qihoo.yunpan.backup.contacts.model;

/**
 * 同步请求或恢复的结果, code 为 "0" 表示成功
 */
public class ContactResult {
    public String code;
}
