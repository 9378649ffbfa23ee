/*
 * Callback contract that passes on an activity result's request code, result code and intent.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

public abstract interface ActivityResultListener {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
