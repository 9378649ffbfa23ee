/*
 * Drives the downloaded-files screen end to end under Robolectric. A logged-in user uploads two
 * files and downloads both twice, then opens the screen from the main menu. The test opens one
 * file through its row's more popup, then selects both rows and deletes them after a confirmation
 * dialog. Helpers from TransferActivityTest do the uploads, the menu taps and the waits for screen
 * text.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** J20: the downloaded files (each once): open one, multi-select and delete after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedListActivityTest {

    @Test
    public void openOneAndDeleteTheSelected() throws Exception {
        Activity main = AppStart.launchLoggedIn("dan");
        FileItem d = TransferActivityTest.upload("d.txt");
        FileItem e = TransferActivityTest.upload("e.txt");
        // Two rounds of the same pair: the row count of 2 asserted after the screen opens is what
        // shows a repeat download adds no row.
        for (int round = 0; round < 2; round++) { // downloaded twice, listed once
            CoreManager.getInstance().getDownloadManager().download(Arrays.asList(d, e));
            TransferActivityTest.waitFor(main, "本地视频", "正在上传");
        }
        TransferActivityTest.tapMenu(main, R.string.view_down_text);
        DownloadedListActivity screen = (DownloadedListActivity) AppStart.follow(main);
        // The expected text lists e.txt before d.txt, the reverse of the download order, so row 1
        // used below is d.txt.
        TransferActivityTest.waitFor(screen, "已下载\ne.txt\n1000 B\n更多\nd.txt\n1000 B\n更多");
        ListView list = (ListView) screen.findViewById(R.id.downloadList);
        assertEquals(2, list.getCount());

        list.getChildAt(1).findViewById(R.id.btnMore).performClick();
        ViewGroup popup = (ViewGroup) Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's first child is taken as the open action; the test checks the started VIEW
        // intent rather than any app showing the file.
        popup.getChildAt(0).performClick();
        Intent open = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File dFile = new File(open.getData().getPath());
        // The path suffix and the 1000-byte length show the download is a complete local file,
        // which must be gone after the delete.
        assertTrue(dFile.getPath().endsWith("/t/d.txt") && dFile.length() == 1000);

        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        TransferActivityTest.waitFor(screen, "已选择 2 项");
        screen.findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除选中的 2 个文件吗？", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TransferActivityTest.waitFor(screen, "还没有下载的文件", "txt");
        assertFalse(dFile.exists());
        // A zero count from queryDownloaded shows the delete removed the stored records as well as
        // the files.
        assertEquals(0, CoreManager.getInstance().getDownloadManager().queryDownloaded().getCount());
    }
}
