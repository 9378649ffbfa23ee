package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: recent uploads grouped by the last 7 days and older, with the count footer. */
@RunWith(RobolectricTestRunner.class)
public class RecentlyOperationActivityTest {

    @Test
    public void recentUploadsInTheirGroupsAlsoOffline() throws Exception {
        Activity main = AppStart.launchLoggedIn("eve");
        RecentlyOperationActivity.launch(main);
        TransferActivityTest.waitFor(AppStart.follow(main), "最近上传\n暂无内容");
        TransferActivityTest.upload("f.txt");
        TransferActivityTest.upload("g.mp4");
        RecentlyOperationActivity.launch(main);
        TransferActivityTest.waitFor(AppStart.follow(main), "最近7天\ng.mp4\n");

        // Offline the list comes from what was kept; a file uploaded 8 days ago goes to the older group.
        ContentValues old = new ContentValues();
        old.put("name", "old.jpg");
        old.put("nid", "99");
        old.put("uploadtime", String.valueOf(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L));
        CoreManager.getInstance().getDatabase().insert("nodes_recently_photos_v3", null, old);
        CloudClient.setBaseUrl(main, "http://127.0.0.1:0");
        RecentlyOperationActivity.launch(main);
        String texts = TransferActivityTest.waitFor(AppStart.follow(main), "共3个文件");
        assertTrue(texts, texts.matches("(?s).*最近7天\ng.mp4\n.*\nf.txt\n.*\n7天前\nold.jpg\n.*"));
    }
}
