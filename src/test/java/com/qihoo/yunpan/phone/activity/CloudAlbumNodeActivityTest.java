/*
 * Tests that an album in the cloud tab's grid opens its photo screen, which shows the photos
 * already backed up and a bar counting the ones still waiting. The set-up runs the backup service
 * twice: once with a and b while the configured server is in use, and once with c while the base
 * URL points where no server listens. It then starts CloudServer, so the album lists two photos
 * and reports one waiting. After that the test drives the open, share, more and select buttons,
 * and clears the waiting queue from the bar.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.fragment.LocalVideoListTest;
import com.qihoo.yunpan.phone.helper.AutoBackupHelperTest;
import com.qihoo.yunpanplayer.R;

import cloudserver.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J24: an album of the cloud tab's grid opens its photos, with the backup's waiting count. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumNodeActivityTest {

    /** Taps row i of the latest dialog's menu. */
    static void dialogRow(int i) {
        // Takes the dialog's content frame; its first child holds the menu rows, so row i is that
        // child's i-th child. The helper depends on this exact nesting.
        View menu = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(i).performClick();
    }

    @Test
    public void albumShowsItsPhotosTheWaitingCountAndOpensSharesAndSelects() throws Exception {
        Activity main = AppStart.launchLoggedIn("cleo");
        CoreManager core = CoreManager.getInstance();
        core.getUserData().settings.setPhotoBackup(true);
        File a = AutoBackupHelperTest.photo("DCIM/Camera", "a.jpg");
        AutoBackupHelperTest.photo("DCIM/Camera", "b.jpg");
        // This first run uploads a.jpg and b.jpg; c.jpg is added only after the URL is changed, so
        // it is left waiting.
        AutoBackupHelperTest.runService(main);
        CloudClient.setBaseUrl(main, "http://127.0.0.1:1");
        AutoBackupHelperTest.photo("DCIM/Camera", "c.jpg");
        AutoBackupHelperTest.runService(main);
        // The real server is started again so the album can load its listing.
        CloudClient.setBaseUrl(main, CloudServer.start());

        main.findViewById(R.id.ca_tab_album).performClick();
        Activity album = null;
        // The cover appears only after the cloud album list has loaded; each pass settles and
        // renders the screen, up to 100 times, and clicks the cover as soon as it exists.
        for (int i = 0; i < 100 && album == null; i++) {
            AppStart.settle();
            AppStart.screen(main);
            View cover = main.findViewById(R.id.ca_refresh).findViewById(R.id.ca_bg);
            if (cover != null) {
                cover.performClick();
                album = AppStart.follow(main);
            }
        }
        // Only a.jpg and b.jpg are listed, because c.jpg never reached the server, and the bar
        // reports that one photo is waiting.
        assertEquals("返回\nCamera\n1 张照片等待备份，点击管理\na.jpg\nb.jpg\n打开\n分享\n更多\n", LocalVideoListTest.waitFor(album, "b.jpg"));

        GridView photos = (GridView) album.findViewById(R.id.gridView);
        album.findViewById(R.id.btnUpload).performClick();
        // With nothing selected, the open button only shows a toast.
        assertEquals(album.getString(R.string.cloud_album_choose_one), ShadowToast.getTextOfLatestToast());
        // Selects position 0 (a.jpg); menu row 0 then starts a view whose data path is a's local
        // file.
        photos.performItemClick(null, 0, 0);
        album.findViewById(R.id.btnUpload).performClick();
        dialogRow(0);
        Intent open = Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(a.getPath(), open.getData().getPath());

        album.findViewById(R.id.btnShare).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnShareLink));
        album.findViewById(R.id.btnMoreOperation).performClick();
        assertTrue(LocalVideoListTest.waitFor(album, "全选\n全不选\n").contains("打开"));
        // After the more menu shows the select-all entries, btnSelected selects both photos in the
        // adapter.
        album.findViewById(R.id.btnSelected).performClick();
        assertEquals(2, ((CloudAlbumNodeActivity) album).albumAdapter.getSelectedItems().size());

        // album_upload is the waiting-count bar; picking row 1 of its dialog empties the upload
        // queue and hides the bar.
        album.findViewById(R.id.album_upload).performClick();
        dialogRow(1);
        assertEquals(0, core.albumManager().uploadQueue().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.album_upload).getVisibility());
    }
}
