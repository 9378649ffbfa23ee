/*
 * Finishes the Activity given at construction when the view is clicked, so any screen can reuse it
 * for its back button.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.view.View;

/**
 * Title-bar back button: closes its screen.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
