package com.qihoo.yunpan.phone.helper.dialog;

/**
 * Answer of a confirm dialog: onConfirm for the OK button, onCancel for cancel or back.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
