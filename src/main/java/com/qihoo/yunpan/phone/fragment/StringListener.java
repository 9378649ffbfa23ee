/*
 * Callback that receives one selected string.
 */
package com.qihoo.yunpan.phone.fragment;

public interface StringListener {

    public abstract void onSelected(String s);
}
