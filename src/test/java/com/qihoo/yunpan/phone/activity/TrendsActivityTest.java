/*
 * Starts the trends screen from the main screen with the client pointed at a port where nothing
 * listens, and expects the network error text. It then restores the server address, pulls the list
 * to refresh and expects the empty-feed text. Finally it uploads two files, pulls again and
 * expects the later one first, then leaves through the back view.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.fragment.LocalVideoListTest.drag;
import static com.qihoo.yunpan.phone.fragment.LocalVideoListTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.fragment.CloudAlbumFragmentTest;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** J34 trends. Nothing in the app starts TrendsActivity; the test starts it from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TrendsActivityTest {

    /** An address on this machine where nothing listens. */
    public static String unreachable() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so the
        // port is left with no listener and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void feedShowsChangedFilesNewestFirstAndPullsAgainAfterAnError() throws Exception {
        Activity main = AppStart.launchLoggedIn("ida");
        // The working base URL is saved so it can be restored after the error case.
        String server = CloudClient.getBaseUrl();
        CloudClient.setBaseUrl(main, unreachable());
        TrendsActivity.start(main);
        Activity trends = AppStart.follow(main);
        waitFor(trends, main.getString(R.string.network_disabled));

        CloudClient.setBaseUrl(main, server);
        // Dragging the list from 100 to 500 pulls it down, which starts a refresh.
        drag(trends.findViewById(R.id.refresh_list), 100, 500);
        waitFor(trends, "暂无动态");

        CloudAlbumFragmentTest.upload("/docs/a.txt");
        CloudAlbumFragmentTest.upload("/b.txt");
        drag(trends.findViewById(R.id.refresh_list), 100, 500);
        String texts = waitFor(trends, "a.txt");
        // b.txt was uploaded last, so it must come before a.txt in the feed.
        assertTrue(texts, texts.indexOf("b.txt") < texts.indexOf("a.txt") && !texts.contains("暂无动态"));
        trends.findViewById(R.id.back).performClick();
        assertTrue(trends.isFinishing());
    }
}
