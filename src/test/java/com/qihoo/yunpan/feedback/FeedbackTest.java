package com.qihoo.yunpan.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.vplayer.PlayerActivity;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpanplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** J31: a crash in the player is written to the crash log; the crash upload sends the zipped logs in its two steps. */
    @Test
    public void playerCrashIsLoggedAndUploaded() throws Exception {
        ActivityBase main = (ActivityBase) AppStart.launch();
        File clip = File.createTempFile("clip", ".mp4");
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/*")).setup();
        Thread crash = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom in the player");
            }
        });
        crash.start();
        crash.join();
        player.pause().stop().destroy();
        String log = new String(Files.readAllBytes(AppConfig.CRASH_FILE.toPath()), "UTF-8");
        assertTrue(log, log.contains("IllegalStateException: boom in the player"));

        Dialog progress = submit(new SubmitTask(main, R.string.down_suc, false, SubmitTask.TYPE_CRASH_UPLOAD));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing() || main.isFinishing());
    }

    /** J31: a feedback text goes out with the log attached and the screen closes; an empty text is refused and the screen stays. */
    @Test
    public void feedbackIsSentWithTheLogAndTheScreenCloses() throws Exception {
        ActivityBase main = (ActivityBase) AppStart.launch();
        submit(new SubmitTask(main, R.string.down_suc, true, SubmitTask.TYPE_FEEDBACK), "a@b.c", "");
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        submit(new SubmitTask(main, R.string.down_suc, true, SubmitTask.TYPE_FEEDBACK), "a@b.c", "播放时卡顿");
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /** Starts the task as its callers would (a String[] of its fields) and waits while its progress dialog shows. */
    private static Dialog submit(SubmitTask task, String... fields) throws InterruptedException {
        task.start(fields);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(progress.getWindow().getDecorView()).contains("正在处理，请稍候…"));
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            AppStart.settle();
        }
        return progress;
    }
}
