package com.qihoo.yunpan.backup.contacts.model;

import java.util.List;

/**
 * 备份详情接口的结果
 */
public class ItemDetailResult {
    public String code;
    public List<String> contents;
}
