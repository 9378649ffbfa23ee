package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

/**
 * Called with the returned Intent, an int and the listener involved.
 */
public abstract interface ActivityResultCallback {
    void onResult(Intent paramIntent, int paramInt, ActivityResultListener paramActivityResultListener);
}
