package com.qihoo.yunpan.core.manager.util;

/**
 * Receives the action codes the managers and screens pass around (see ManagerLocks.NOT_HANDLED for
 * the "not handled" return).
 */
public interface ActionListener {
    Object actionPerformed(int action, Object... args);
}
