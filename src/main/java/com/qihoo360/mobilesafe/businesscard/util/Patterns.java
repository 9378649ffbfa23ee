package com.qihoo360.mobilesafe.businesscard.util;

import java.util.regex.Pattern;

/**
 * Common regular expressions, taken from the system's android.util.Patterns
 */
public final class Patterns {
    public static final Pattern EMAIL_ADDRESS = android.util.Patterns.EMAIL_ADDRESS;
}
