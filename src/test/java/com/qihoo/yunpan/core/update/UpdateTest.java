/*
 * Tests the update flow against the local cloud server: each test publishes a package through the
 * server's upload, points the app at it, then starts the app or player and waits for dialogs,
 * toasts, notifications and started activities. Offer rules are also probed directly through
 * UpdateManager.handleUpdateInfo and isUpdateAllowed, and version order through VersionUtils and
 * VersionComparator. The server keeps its published release between tests, so the @After hook
 * withdraws it. Network type is set per test before the flow starts.
 */
package com.qihoo.yunpan.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.qihoo.vplayer.Globals;
import com.qihoo.vplayer.PlayerActivity;
import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.TransferItem;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpanplayer.R;

import cloudserver.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/** J30: the update check, offer, download and install, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** J30: a newer release is offered on the main screen; confirmed, the package downloads with its progress, passes its checks and is installed. */
    @Test
    public void newerReleaseIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        // Wi-Fi, so no data-use warning comes before the download.
        network(ConnectivityManager.TYPE_WIFI);
        // Version 2 named 1.1.0, offered to everyone, on Wi-Fi only, as a 150000-byte package.
        publish(2, "1.1.0", 100, 0, 150000);
        Activity main = AppStart.launchLoggedIn("upd");
        Dialog offer = dialogShowing("发现新版本");
        String texts = AppStart.texts(offer.getWindow().getDecorView());
        assertTrue(texts, texts.contains("检测到更新版本 1.1.0") && texts.contains("修正若干问题") && texts.contains("以后再说"));
        // btn_1 confirms the offer, and a download progress dialog follows.
        offer.findViewById(R.id.btn_1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(progress.getWindow().getDecorView()).contains("正在下载新版本"));
        Intent install = null;
        // Up to 100 settles until the main screen starts the install activity.
        for (int i = 0; i < 100 && install == null; i++) {
            AppStart.settle();
            install = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file has exactly the published size.
        assertEquals(150000, new File(install.getData().getPath()).length());
        // When the install starts, the progress dialog shows 100 % and is already closed.
        assertTrue(AppStart.texts(progress.getWindow().getDecorView()).contains("100%") && !progress.isShowing());
        // Notification id 100 tells the user the download finished.
        Notification done = Shadows.shadowOf(main.getSystemService(NotificationManager.class)).getNotification(100);
        assertEquals("新版本下载完成，点击安装", done.extras.getString(Notification.EXTRA_TITLE));
    }

    /** Rules: offered for a higher versionCode with a newer versionName only, by the rollout share, once a day per version; Wi-Fi only unless allowed; no info ends quietly. */
    @Test
    public void offerFollowsVersionRolloutOncePerDayAndNetworkRules() throws Exception {
        Activity main = AppStart.launch();
        // The toast after start is kept to show later that a missing info shows no toast.
        String toast = ShadowToast.getTextOfLatestToast();
        UpdateManager updates = new UpdateManager(main);
        // A higher versionCode whose versionName is not newer is not offered.
        assertFalse(offered(updates, main, info(2, "1.0.0", 100, 0)));
        // A newer versionName without a higher versionCode is not offered.
        assertFalse(offered(updates, main, info(1, "1.1.0", 100, 0)));
        // A rollout share of 0 is not offered.
        assertFalse(offered(updates, main, info(2, "1.1.0", 0, 0)));
        // After these calls the stored shown version reads 2, though no dialog appeared.
        assertEquals(2, Globals.getUpdateShowVersion(main));
        assertTrue(offered(updates, main, info(3, "1.2.0", 100, 0)));
        // The same version a second time on the same day is not offered again.
        assertFalse(offered(updates, main, info(3, "1.2.0", 100, 0)));
        // Moving the last shown time back by a day and a second makes it due again.
        Globals.setUpdateShowTime(main, System.currentTimeMillis() - UpdateManager.ONE_DAY_MILLIS - 1000);
        assertTrue(offered(updates, main, info(3, "1.2.0", 100, 0)));
        assertFalse(offered(updates, main, null));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data a release without allowAnyNetwork is refused, and with it allowed.
        assertFalse(UpdateManager.isUpdateAllowed(main, info(3, "1.2.0", 100, 0)));
        assertTrue(UpdateManager.isUpdateAllowed(main, info(3, "1.2.0", 100, 1)));
        // With no info there is nothing to refuse.
        assertTrue(UpdateManager.isUpdateAllowed(main, null));
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(UpdateManager.isUpdateAllowed(main, info(3, "1.2.0", 100, 0)));
    }

    /** Rule: dotted versions compare part by part as numbers, a longer one is newer, an unreadable one never is. */
    @Test
    public void versionsCompareByNumberedParts() {
        // 10 > 9 as numbers, though "1.10" sorts before "1.9" as text.
        assertTrue(VersionUtils.isNewerVersion("1.10", "1.9"));
        // Equal leading parts, the longer version is the newer one.
        assertTrue(VersionUtils.isNewerVersion("1.0.1", "1.0"));
        assertFalse(VersionUtils.isNewerVersion("1.0", "1.0"));
        assertFalse(VersionUtils.isNewerVersion("0.9.9", "1.0"));
        // A part that is not a number makes the version never newer.
        assertFalse(VersionUtils.isNewerVersion("1.a", "1.0"));
        String[] versions = {"2.0", "1.10", "1.9.1", "1.9"};
        Arrays.sort(versions, new VersionComparator());
        // The comparator sorts in ascending order with the same numeric rule.
        assertEquals("[1.9, 1.9.1, 1.10, 2.0]", Arrays.toString(versions));
    }

    /** Rules: from the player's check, a package under 100 KB is refused with the retry dialog; a package whose hash differs is not installed. */
    @Test
    public void packageOfWrongSizeOrHashIsRefused() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // Allowed on any network, but only 50000 bytes, under the 100 KB limit.
        publish(2, "1.1.0", 100, 1, 50000);
        AppStart.launch();
        // A player on a temporary clip, so the update check runs from the player.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, new Intent(
                Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File.createTempFile("clip", ".mp4")), "video/*")).setup();
        PlayerActivity p = player.get();
        dialogShowing("发现新版本").findViewById(R.id.btn_1).performClick();
        // On mobile data a warning comes before the download, and btn_1 goes on.
        dialogShowing("当前不是WiFi网络，下载新版本将消耗流量，是否继续？").findViewById(R.id.btn_1).performClick();
        Dialog retry = dialogShowing("升级失败");
        String texts = AppStart.texts(retry.getWindow().getDecorView());
        assertTrue(texts, texts.contains("安装包校验失败，请重新下载") && texts.contains("重试") && texts.contains("取消"));
        // Retry closes the failure dialog and brings the data-use warning back, which is dismissed
        // here.
        retry.findViewById(R.id.btn_1).performClick();
        assertFalse(retry.isShowing());
        dialogShowing("当前不是WiFi网络，下载新版本将消耗流量，是否继续？").dismiss();

        // A 150000-byte package passes the size check, so only the hash can fail.
        publish(3, "1.2.0", 100, 1, 150000);
        TransferItem info = info(3, "1.2.0", 100, 1);
        info.downloadUrl = CloudServer.start() + "/update/3.apk";
        // A hash that does not match the published bytes.
        info.fileHash = "0123456789abcdef0123456789abcdef";
        // Starting the download directly skips the offer, but the data-use warning still appears.
        p.getUpdateUtil().downloadApk(info);
        dialogShowing("当前不是WiFi网络，下载新版本将消耗流量，是否继续？").findViewById(R.id.btn_1).performClick();
        // Up to 100 settles until the hash-failure toast appears.
        for (int i = 0; i < 100 && !"安装包校验失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStart.settle();
        }
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        // No install activity is started after the hash failure.
        assertNull(Shadows.shadowOf(p).getNextStartedActivity());
        player.pause().stop().destroy();
    }

    /** Later tests see no release (the server is shared): a version 0 is never offered. */
    @After
    public void withdraw() throws Exception {
        // A one-byte package of version 0, which the offer rules never show.
        publish(0, "0", 0, 0, 1);
    }

    private static boolean offered(UpdateManager updates, Activity main, TransferItem info) {
        // Identity of the latest dialog before the call: only a new dialog that is showing counts
        // as an offer.
        Dialog before = ShadowDialog.getLatestDialog();
        updates.handleUpdateInfo(main, info, false, false);
        Dialog offer = ShadowDialog.getLatestDialog();
        boolean shown = offer != before && offer.isShowing();
        if (shown) {
            // Dismissed so the next call starts with no open offer.
            offer.dismiss();
        }
        return shown;
    }

    /**
     * An info without a download URL or hash, enough for the offer and network rules.
     */
    private static TransferItem info(int code, String name, int rollout, int anyNetwork) {
        TransferItem info = new TransferItem();
        info.versionCode = code;
        info.versionName = name;
        info.rolloutPercent = rollout;
        info.allowAnyNetwork = anyNetwork;
        return info;
    }

    /** Waits for the latest dialog to show the text. */
    private static Dialog dialogShowing(String text) throws InterruptedException {
        // Up to 100 settles; only the latest dialog is checked, so an older one with the text does
        // not count.
        for (int i = 0; i < 100; i++) {
            AppStart.settle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && AppStart.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Publishes a package of random bytes on the replacement server and points the app's server setting at it. */
    private static void publish(int code, String name, int rollout, int anyNetwork, int size) throws Exception {
        // Also points the app at the server, as a test may publish before the app starts.
        CloudClient.setBaseUrl(RuntimeEnvironment.getApplication(), CloudServer.start());
        byte[] bytes = new byte[size];
        // Random is seeded with the version code, so a version always gets the same bytes.
        new Random(code).nextBytes(bytes);
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), bytes);
        // The server stores the package with these fields; the description is the text the offer
        // dialog shows.
        CloudClient.upload("/update/publish", apk, null, "versionCode", "" + code, "versionName", name,
                "description", "修正若干问题", "rolloutPercent", "" + rollout, "allowAnyNetwork", "" + anyNetwork);
        apk.delete();
    }

    /**
     * Unlike the player tests' helper, only the given type is set connected and active; the other
     * type is left as it was.
     */
    private static void network(int type) {
        ShadowConnectivityManager cm = Shadows.shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        cm.setNetworkInfo(type, info);
        cm.setActiveNetworkInfo(info);
    }
}
