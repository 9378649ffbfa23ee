package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.phone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** J1: the splash hands over to MainActivity with the local tab and, logged out, the login page. */
    @Test
    public void launcherOpensMainScreenWithLocalTabAndLoginPage() throws Exception {
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof MainActivity);
        String texts = AppStart.screen(screen);
        assertTrue(texts, texts.contains("本地视频") && texts.contains("网络视频"));
        assertTrue(texts, texts.contains("登录") && texts.contains("注册"));
    }
}
