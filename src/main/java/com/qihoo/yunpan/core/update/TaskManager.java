package com.qihoo.yunpan.core.update;

/**
 * Types of the session tasks held by AppContext. Cleared when the session is released; the actual
 * transfer tasks are managed by CoreManager's TransferManager.
 */
public class TaskManager {
}
