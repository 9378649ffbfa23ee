package com.qihoo.yunpan.core.update;

/**
 * AppContext 持有的会话任务的类型。会话释放时清空；具体的传输任务由 CoreManager 的 TransferManager 管理。
 */
public class TaskManager {
}
