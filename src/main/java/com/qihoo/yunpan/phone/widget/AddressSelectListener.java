/*
 * Callback contract for receiving one chosen address as a string.
 */
package com.qihoo.yunpan.phone.widget;

public interface AddressSelectListener {
    void onAddressSelected(String str);
}
