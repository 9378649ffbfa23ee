package com.qihoo.yunpan.core.manager;

public interface ManagerLocks {
    /** What ActionListener.actionPerformed returns for a code it does not handle. */
    Object NOT_HANDLED = new Object();
    Object sharedLockC = new Object();
    Object sharedLockD = new Object();
    /**
     * -65536 equals 0xFFFF0000, fully opaque red as an ARGB int.
     */
    int RED_COLOR = -65536;
}
