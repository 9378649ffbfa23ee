package com.qihoo360.mobilesafe.businesscard.ui.env;

/**
 * 开发调试开关: 为 true 时备份和恢复过程写调试日志
 */
public class DevEnv {
    public static boolean bBackupDebug = false;
}
