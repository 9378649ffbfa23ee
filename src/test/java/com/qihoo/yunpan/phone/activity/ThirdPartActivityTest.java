package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** J22: files that another app shares in are uploaded to the chosen cloud folder. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartActivityTest {

    /** Another app's share of the uris, handed (as the system does) to the activity the manifest names for it. */
    static Activity share(Uri... uris) {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(uris)));
        assertEquals(ThirdPartActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        return Robolectric.buildActivity(ThirdPartActivity.class, send).setup().get();
    }

    /** A file and a media store photo: listed, the folder picked, confirmed, a toast, both arrive. */
    @Test
    public void sharedFilesAreQueuedToThePickedFolder() throws Exception {
        AppStart.launchLoggedIn("tpa");
        CloudClient.call("/file/mkdir", "token", UploadActivityTest.token(), "pid", "0", "name", "Inbox");
        Activity screen = share(UploadActivityTest.put("Download/report.txt", false),
                UploadActivityTest.put("Pictures/p.png", true));
        assertEquals("返回\n上传\n共 2 个文件\nreport.txt\np.png\n上传到：\n云盘\n上传\n", AppStart.screen(screen));
        UploadActivityTest.pickFolder(screen, "Inbox");
        screen.findViewById(R.id.upload).performClick();
        UploadActivityTest.confirmAndWait(screen, 2);
        assertEquals("已开始上传", ShadowToast.getTextOfLatestToast());
        assertEquals("[/Inbox/report.txt]", UploadActivityTest.cloud("2"));
        assertEquals("[/Inbox/p.png]", UploadActivityTest.cloud("1"));
    }

    /** Logged out: the screen asks for a login and closes. */
    @Test
    public void loggedOutAsksForALogin() throws Exception {
        AppStart.launch();
        Activity screen = share(UploadActivityTest.put("Download/a.txt", false));
        assertEquals("请先登录云盘再上传", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
