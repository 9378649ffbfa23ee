/*
 * Tests the groups screen against the test server. A second account uploads files, creates a group
 * with the logged-in account as a member, and shares a folder and a file into it; the logged-in
 * account creates a group of its own. The test browses the shared group and its folder, goes back
 * while the server is unreachable, then opens the file's detail, adds the file to its own group
 * and downloads it.
 */
package com.qihoo.yunpan.group.activity;

import static com.qihoo.yunpan.phone.fragment.LocalVideoListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.activity.MoreMenuPopupTest;
import com.qihoo.yunpan.phone.activity.TrendsActivityTest;
import com.qihoo.yunpan.phone.widget.biz.BottomMenu;
import com.qihoo.yunpanplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J34 groups: browse a group another member shares into (cached for offline), add one of its files to another group. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    /**
     * The uploaded content is the remote path itself, so a later download can be checked by its
     * text. The pid from the answer is returned.
     */
    static String upload(User user, String path) throws Exception {
        File f = File.createTempFile("upload", ".bin");
        Files.write(f.toPath(), path.getBytes());
        String pid = CloudClient.upload("/file/upload", f, null, "token", user.token, "path", path).getString("pid");
        f.delete();
        return pid;
    }

    @Test
    public void browseASharedGroupAndAddAFileToAnotherGroup() throws Exception {
        Activity main = AppStart.launchLoggedIn("jan");
        User jan = CoreManager.getInstance().getUser();
        User kim = new User("kim", "7301", "Q", "T");
        UserApi.login(kim);
        String docs = upload(kim, "/资料/计划.docx");
        upload(kim, "/资料/照片/a.jpg");
        upload(kim, "/readme.txt");
        // Index 1 of the root listing is taken as readme.txt, with the 资料 folder before it.
        String readme = CloudClient.call("/file/list", "token", kim.token, "pid", "0").getJSONArray("nodes")
                .getJSONObject(1).getString("nid");
        // The logged-in account's qid is passed as members, so it sees this group in its list.
        String work = CloudClient.call("/group/create", "token", kim.token, "name", "同事", "members", jan.authInfo.qid)
                .getString("gid");
        // The id returned for 计划.docx is shared, and the group then lists the folder 资料.
        CloudClient.call("/group/add", "token", kim.token, "gid", work, "nids", docs + "," + readme);
        String family = CloudClient.call("/group/create", "token", jan.token, "name", "家人").getString("gid");

        Activity groups = MoreMenuPopupTest.tap(main, R.string.main_group);
        waitFor(groups, "返回\n群组\n同事\n家人\n");
        ListView list = (ListView) groups.findViewById(R.id.list);
        // A null view at position 0 opens the first group, 同事.
        list.performItemClick(null, 0, 0);
        String texts = waitFor(groups, "readme.txt");
        // The regex accepts any date and time on the folder line. readme.txt shows 11 B because
        // its content is "/readme.txt".
        assertTrue(texts, texts.matches("返回\n同事\n资料\n[-0-9: ]+\nreadme.txt\n11 B  kim\n"));
        list.performItemClick(null, 0, 0);
        assertTrue(waitFor(groups, "资料\n照片\n").contains("计划.docx"));
        String server = CloudClient.getBaseUrl();
        // With the base URL unreachable, going back must still show the group listing. The real
        // URL is put back right after.
        CloudClient.setBaseUrl(main, TrendsActivityTest.unreachable());
        groups.onBackPressed();
        waitFor(groups, "同事\n资料\n");
        CloudClient.setBaseUrl(main, server);

        // Position 1 is readme.txt, and follow picks up the detail activity it starts.
        list.performItemClick(null, 1, 1);
        Activity detail = AppStart.follow(groups);
        assertTrue(waitFor(detail, "readme.txt").contains("来自：kim"));
        detail.findViewById(R.id.btnMore).performClick();
        BottomMenu bar = (BottomMenu) ((ViewGroup) detail.findViewById(R.id.bottom)).getChildAt(0);
        assertEquals("加入群组\n", AppStart.texts(bar.popupWindow.getContentView())); // no move, rename, delete
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        bar.popupWindow.getContentView().findViewById(R.id.btnAddGroup).performClick();
        // Polls until a new AlertDialog replaces the one seen before the tap.
        AlertDialog choose = before;
        for (int i = 0; i < 40 && choose == before; i++) {
            AppStart.settle();
            choose = ShadowAlertDialog.getLatestAlertDialog();
        }
        // One group is offered, and choosing it must report the file as added to 家人.
        assertEquals(1, choose.getListView().getCount());
        Shadows.shadowOf(choose).clickOnItem(0);
        for (int i = 0; i < 40 && !ShadowToast.showedToast("已添加 1 个文件到 家人"); i++) {
            AppStart.settle();
        }
        assertTrue(ShadowToast.showedToast("已添加 1 个文件到 家人"));
        JSONObject added = CloudClient.call("/group/files", "token", jan.token, "gid", family).getJSONArray("nodes")
                .getJSONObject(0);
        // The added copy is listed under the adding member's name, not the uploader's.
        assertEquals("readme.txt jan", added.getString("name") + " " + added.getString("owner_name"));

        detail.findViewById(R.id.open_file).performClick(); // a member downloads kim's file
        File local = new File(CoreManager.getInstance().getStorageInfo().rootPath, "readme.txt");
        for (int i = 0; i < 100 && !local.exists(); i++) {
            AppStart.settle();
        }
        assertEquals("/readme.txt", new String(Files.readAllBytes(local.toPath())));
    }
}
