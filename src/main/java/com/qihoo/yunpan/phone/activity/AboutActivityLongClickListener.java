package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.view.View;

/**
 * Test-mode long press on the about screen's agreement button: opens the debug screen.
 */
class AboutActivityLongClickListener implements View.OnLongClickListener {
    final AboutActivity activity;

    AboutActivityLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View view) {
        this.activity.startActivity(new Intent(this.activity, DebugActivity.class));
        return true;
    }
}
