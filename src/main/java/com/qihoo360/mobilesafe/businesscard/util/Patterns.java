package com.qihoo360.mobilesafe.businesscard.util;

import java.util.regex.Pattern;

/**
 * 常用的正则表达式, 取自系统的 android.util.Patterns
 */
public final class Patterns {
    public static final Pattern EMAIL_ADDRESS = android.util.Patterns.EMAIL_ADDRESS;
}
