package com.qihoo360.mobilesafe.businesscard.util;

import android.net.Uri;

/**
 * Address of the system SMS database
 */
public final class Sms {
    public static final Uri CONTENT_URI = Uri.parse("content://sms");
}
