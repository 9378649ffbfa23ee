package com.qihoo360.mobilesafe.businesscard.util;

import android.net.Uri;

/**
 * 系统短信库的地址
 */
public final class Sms {
    public static final Uri CONTENT_URI = Uri.parse("content://sms");
}
