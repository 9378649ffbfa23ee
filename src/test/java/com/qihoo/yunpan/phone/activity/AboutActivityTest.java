/*
 * Robolectric tests of the about screen, reached from the settings screen, and of the two screens
 * it leads to. openAbout chains SettingActivityTest.openSettings with a tap on the about button
 * and AppStart.follow, so each test starts from a newly opened settings screen.
 * AppConfig.IS_TEST_MODE is a static flag that both tests share: one test sets it and the @After
 * method clears it.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.webkit.WebView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpanplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J32: the about screen, reached from the more menu's settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Runs after every test, because the flag is static and would otherwise stay true for any test
     * that runs after testModeLongPressOpensTheDebugScreen.
     */
    @After
    public void leaveTestMode() {
        AppConfig.IS_TEST_MODE = false;
    }

    /**
     * Logs in as "fay", opens settings and returns the activity started by the about button, as
     * AppStart.follow resolves it.
     */
    static Activity openAbout() throws Exception {
        Activity settings = SettingActivityTest.openSettings("fay");
        settings.findViewById(R.id.btnAbout).performClick();
        return AppStart.follow(settings);
    }

    @Test
    public void showsTheVersionAndOpensTheAgreement() throws Exception {
        Activity about = openAbout();
        // AppStart.screen lists the visible texts one per line in order, so this pins the whole
        // layout of the about screen.
        assertEquals("返回\n关于\n云盘播放器\n版本：1.0.0\n用户协议\n", AppStart.screen(about));
        // Outside test mode the long press is not consumed, so performLongClick returns false.
        assertFalse(about.findViewById(R.id.btnAgreement).performLongClick());

        about.findViewById(R.id.btnAgreement).performClick();
        Activity agreement = AppStart.follow(about);
        assertEquals("返回\n用户协议\n", AppStart.screen(agreement));
        WebView page = (WebView) agreement.findViewById(R.id.protocol);
        // The agreement page is a bundled asset, and the shadow records the last URL passed to the
        // WebView.
        assertEquals("file:///android_asset/license.htm", Shadows.shadowOf(page).getLastLoadedUrl());
        // left_zone is the back area of each title bar; the inner screen is closed first, then the
        // about screen.
        agreement.findViewById(R.id.left_zone).performClick();
        assertTrue(agreement.isFinishing());
        about.findViewById(R.id.left_zone).performClick();
        assertTrue(about.isFinishing());
    }

    /** In test mode a long press on the agreement opens the debug screen, whose long press crashes on purpose. */
    @Test
    public void testModeLongPressOpensTheDebugScreen() throws Exception {
        // Set before the screen is opened, so the screen is created with test mode already on.
        AppConfig.IS_TEST_MODE = true;
        Activity about = openAbout();
        assertTrue(about.findViewById(R.id.btnAgreement).performLongClick());
        Activity debug = AppStart.follow(about);
        assertTrue(debug instanceof DebugActivity);
        assertEquals("返回\n调试\n长按制造崩溃\n", AppStart.screen(debug));
        try {
            // The ArithmeticException is expected to come straight out of the click; fail is
            // reached only if nothing is thrown.
            debug.findViewById(R.id.button).performLongClick();
            fail("no crash");
        } catch (ArithmeticException expected) {
        }
    }
}
