/*
 * Stages local videos, queues the first row for upload while the network is off, exits the core
 * and relaunches with the network on, then polls the upload queue until its first task reaches
 * status 10000. It then checks that the server's category listing holds exactly one node, whose
 * path and nid match that task. Staging, network switching and waiting come from helpers of
 * LocalVideoOperationsTest and TransferActivityTest.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.activity.TransferActivityTest;
import com.qihoo.yunpanplayer.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** J6 (transfer part): local videos queued from the list are uploaded and show up in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoUploadTest {

    /** Queued while offline, the upload waits, survives a restart of the app and then runs. */
    @Test
    public void queuedVideoIsUploadedAfterARestartAndShowsInTheCloud() throws Exception {
        LocalVideoOperationsTest local = new LocalVideoOperationsTest();
        // Stages the video files; local.movies is used again at the end to build the expected
        // local path.
        local.startWithVideos();
        Activity main = AppStart.launchLoggedIn("uma");
        TransferActivityTest.online(false);
        LocalVideoOperationsTest.longPress(main, 0);
        main.findViewById(R.id.btnUpload).performClick();
        // Long-pressing row 0 selects it; the upload button opens a dialog whose first button
        // confirms the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        List<AlbumItem> tasks = LocalVideoOperationsTest.waitForQueue(1);
        TransferActivityTest.waitFor(main, "正在上传 1 个");

        // The core exits before the network comes back, so the queued task cannot run until the
        // relaunched app picks it up.
        CoreManager.getInstance().exit(main, false);
        TransferActivityTest.online(true);
        main = AppStart.launch();
        AlbumItem task = CoreManager.getInstance().uploadTasks().getTasks().get(0);
        // Rereads the first task on each pass for up to 100 settle rounds; if the status never
        // reaches 10000, the assertion below reports the last value seen.
        for (int i = 0; i < 100 && task.status != 10000; i++) {
            AppStart.settle();
            task = CoreManager.getInstance().uploadTasks().getTasks().get(0);
        }
        assertEquals(10000, task.status);
        assertEquals(new File(local.movies, "c.mkv").getPath(), task.localPath);
        JSONArray nodes = CloudClient.call("/file/category", "token", CoreManager.getInstance().getUser().token,
                "category", "4", "offset", "0", "count", "10").getJSONArray("nodes");
        assertEquals(1, nodes.length());
        // The expected cloud path contains Build.MODEL, so it follows whatever model the test
        // environment reports.
        assertEquals("/来自-手机" + Build.MODEL + "/视频/Movies/c.mkv", nodes.getJSONObject(0).getString("path"));
        // Matching nid ties the finished queue task to the node the server stored.
        assertEquals(task.nid, nodes.getJSONObject(0).getString("nid"));
    }
}
