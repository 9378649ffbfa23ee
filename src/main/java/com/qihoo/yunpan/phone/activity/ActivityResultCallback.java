package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

/**
 * Starts the Intent for a result; the listener gets the result for that request code.
 */
public abstract interface ActivityResultCallback {
    void onResult(Intent intent, int requestCode, ActivityResultListener listener);
}
