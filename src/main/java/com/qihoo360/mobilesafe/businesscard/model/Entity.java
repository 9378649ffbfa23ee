package com.qihoo360.mobilesafe.businesscard.model;

/**
 * 可写成 vCard 文本的数据项(联系人, 分组)
 */
public abstract class Entity {
    public abstract String toVCardString();
}
