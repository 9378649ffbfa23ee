package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.helper.AutoBackupHelperTest;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J24 on the cloud tab: the banner of the backup's waiting uploads, its dialog, the timeline reloaded. */
@RunWith(RobolectricTestRunner.class)
public class BackupBannerTest {

    /** Taps the banner and the dialog's row (0 clear the queue, 1 clear the backup's tasks, 2 close). */
    static void bannerDialog(CloudAlbumFragment tab, int row) {
        tab.bannerView.performClick();
        View menu = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("清空等待队列\n清除自动备份任务\n取消\n", AppStart.texts(menu));
        ((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(row).performClick();
        assertEquals(View.GONE, tab.bannerView.getVisibility());
    }

    @Test
    public void bannerCountsWaitingBackupsItsDialogClearsThemAndAFinishedOneReloadsTheTimeline() throws Exception {
        Activity main = AppStart.launchLoggedIn("bea");
        CoreManager core = CoreManager.getInstance();
        core.getUserData().settings.setPhotoBackup(true);
        AutoBackupHelperTest.photo("DCIM/Camera", "a.jpg");
        AutoBackupHelperTest.photo("DCIM/Camera", "b.jpg");
        // The timeline (the banner's place) holds a photo; the server is out of reach while the backup runs.
        CloudAlbumFragmentTest.upload("/photos/x.png");
        CloudClient.setBaseUrl(main, "http://127.0.0.1:1");
        AutoBackupHelperTest.runService(main);

        main = AppStart.launch();
        CloudAlbumFragmentTest.waitFor(main, "还有 2 张照片等待备份");
        CloudAlbumFragment tab = CloudAlbumFragmentTest.tab(main);
        bannerDialog(tab, 2);
        assertEquals(2, core.albumManager().uploadQueue().getCount());
        // The transfer bar's retry: the backup's uploads finish and the timeline shows them.
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.transfer_bar_container)).getChildAt(0)).getChildAt(1)
                .performClick();
        CloudAlbumFragmentTest.waitFor(main, "b.jpg");
        CloudAlbumFragmentTest.waitFor(main, "a.jpg");

        CloudClient.setBaseUrl(main, "http://127.0.0.1:1");
        AutoBackupHelperTest.photo("DCIM/Camera", "c.jpg");
        AutoBackupHelperTest.runService(main);
        core.getUploadManager().addUploads(Arrays.asList(UploadEntry.fromPath(
                AutoBackupHelperTest.photo("Download", "u.txt").getPath(), "/u.txt")), "/");
        AutoBackupHelperTest.waitForQueue();
        assertEquals(2, core.uploadTasks().getCount());
        bannerDialog(tab, 1);
        assertEquals(0, core.albumManager().uploadQueue().getCount());
        assertEquals(1, core.uploadTasks().getCount());
        bannerDialog(tab, 0);
        assertEquals(0, core.uploadTasks().getCount());
    }
}
