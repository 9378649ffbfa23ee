package com.qihoo360.mobilesafe.businesscard.ui.env;

/**
 * Debug switch: when true, backup and restore write debug logs
 */
public class DevEnv {
    public static boolean bBackupDebug = false;
}
