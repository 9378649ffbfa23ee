/*
 * The four display states that the trends screen switches between.
 */
package com.qihoo.yunpan.phone.activity;

public enum TrendsState {
    List,
    Progress,
    Empty,
    NetError;
}
