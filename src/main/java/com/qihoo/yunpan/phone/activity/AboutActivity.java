/*
 * Shows the about screen with the app version and a button that opens the license page. The left
 * title zone closes the screen, and in test mode the agreement button also gets a long-press
 * action.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpanplayer.R;

public class AboutActivity extends ActivityBase
        implements View.OnClickListener {

    /**
     * Starts the screen from any context without extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    protected void onCreate(Bundle bundle) {
        // Clearing the saved state means the screen is always built fresh, with no restored view
        // state.
        if (bundle != null) bundle.clear();
        super.onCreate(bundle);
        setContentView(R.layout.about);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_about);
        findViewById(R.id.left_zone).setOnClickListener(this);

        findViewById(R.id.btnAgreement).setOnClickListener(this);
        if (AppConfig.IS_TEST_MODE) {
            findViewById(R.id.btnAgreement).setOnLongClickListener(new AboutActivityLongClickListener(this));
        }

        // The version string resource is formatted with AppConfig.appVersion as its single
        // argument.
        String version = getString(R.string.setting_version_name, new Object[]{AppConfig.appVersion});
        ((TextView) findViewById(R.id.versionText)).setText(version);
    }

    /**
     * Clicks on any other view are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgreement:
                startActivity(new Intent(this, AboutActivity$ProtocolActivity.class));
                break;
            case R.id.left_zone:
                finish();
                break;
            default:
                ;
        }
    }
}
