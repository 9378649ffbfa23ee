package com.qihoo.yunpan.group.activity;

/**
 * Told when a group operation such as AddToGroupOperation has finished.
 */
public interface GroupActivityCallback {
    void onFinished();
}
