package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

/**
 * Test-mode debug screen. A long press on its crash button crashes the app on purpose, to try the
 * crash report path.
 */
public class DebugActivity extends ActivityBase {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_debug);
        ((TextView) findViewById(R.id.title)).setText(R.string.debug_title);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.button).setOnLongClickListener(new DebugLongClickListener(this));
    }
}
