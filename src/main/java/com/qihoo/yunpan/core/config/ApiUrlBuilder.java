package com.qihoo.yunpan.core.config;

import android.os.Environment;

/**
 * Local storage root shown by the upload file browser.
 */
public class ApiUrlBuilder {
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
}
