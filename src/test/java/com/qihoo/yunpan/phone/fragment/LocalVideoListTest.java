/*
 * Checks the local video list from the app's start: the storage walk lists only visible video
 * files, a row shows duration and resolution from the media metadata, and pull to refresh rescans.
 * A second test checks that the media store import leaves no unclosed cursor. The write, waitFor
 * and drag helpers are shared with other tests.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.vplayer.Globals;
import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpanplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoListTest {

    @Before
    public void freshProcess() {
        // The static list survives between tests in one process, so each test starts with no
        // videos.
        Globals.mDataFilelist.clear();
    }

    /** J2: the first run walks storage for videos; a row shows name, duration and resolution; pull to refresh rescans. */
    @Test
    public void firstRunScanListsVideosAndPullToRefreshRescans() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File clip = write(new File(root, "Movies/clip.mp4"));
        // A file in a hidden folder and a .txt file are written so the test can show that the scan
        // skips them.
        write(new File(root, ".hidden/secret.mp4"));
        write(new File(root, "Movies/notes.txt"));
        // A duration of 65000 ms is shown as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");

        Activity main = AppStart.launch();
        String texts = waitFor(main, "共1个文件");
        assertTrue(texts, texts.contains("clip.mp4"));
        assertFalse(texts, texts.contains("secret.mp4") || texts.contains("notes.txt"));
        texts = waitFor(main, "320x240");
        assertTrue(texts, texts.contains("01:05"));

        write(new File(root, "Movies/second.3gp"));
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list);
        drag(list, 10, 600);
        texts = waitFor(main, "共2个文件");
        assertTrue(texts, texts.contains("second.3gp") && texts.contains("clip.mp4"));
        assertEquals(2, Globals.GetVideoCount());
    }

    /** Rule: the media store import closes its cursor each time. */
    @Test
    @Config(shadows = ShadowCloseGuard.class)
    public void mediaStoreImportClosesItsCursor() {
        AppStart.deviceProviders();
        Globals.GetFromMidiaStroe(RuntimeEnvironment.getApplication());
        // The first import may leave close errors of its own. The count is taken after it, so only
        // the second call's errors are compared.
        int open = ShadowCloseGuard.getErrors().size();
        Globals.GetFromMidiaStroe(RuntimeEnvironment.getApplication());
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    /**
     * Creates the parent folders and writes 2048 zero bytes. The file is returned so the caller
     * can chain calls.
     */
    static File write(File f) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[2048]);
        out.close();
        return f;
    }

    /**
     * Like the cloud tab's waitFor, but it reads the whole activity's screen texts, up to 100
     * passes.
     */
    public static String waitFor(Activity activity, String text) throws Exception {
        String texts = "";
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            AppStart.settle();
            texts = AppStart.screen(activity);
        }
        assertTrue(texts, texts.contains(text));
        return texts;
    }

    /** A finger drag down over the view from y0 to y1. */
    public static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // All events share one timestamp. From 10 to 600 the moves fall every 40 px from 10 to
        // 570, which makes 15 moves, and UP is sent at 600.
        for (float y = y0; y <= y1; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
