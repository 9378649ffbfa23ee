package com.qihoo.yunpan.group.activity;

/**
 * Told when a group action started from a file screen has been carried out.
 */
public interface GroupActionListener {
    void onAction();
}
