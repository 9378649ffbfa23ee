package com.qihoo360.mobilesafe.businesscard.sms;

/**
 * 一个在不同系统上名字不同的列: names 为候选列名, resolved 为本机短信库实际使用的列名
 */
public class ColumnSpec {
    public final String[] names;
    public String resolved;

    public ColumnSpec(String[] names) {
        this.names = names;
    }
}
