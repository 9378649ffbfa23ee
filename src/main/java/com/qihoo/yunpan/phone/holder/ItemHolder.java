package com.qihoo.yunpan.phone.holder;

/**
 * Tag of a list row: the row's position in its adapter.
 */
public class ItemHolder {
    public int position;
}
