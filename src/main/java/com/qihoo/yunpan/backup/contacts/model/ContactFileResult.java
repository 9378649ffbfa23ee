package com.qihoo.yunpan.backup.contacts.model;

/**
 * 通讯录文件上传的结果, code 为 "0" 表示成功
 */
public class ContactFileResult {
    public String code;
}
