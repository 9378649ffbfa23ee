package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

/** J10: the more menu's header and entries, logged in and out; change account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreMenuPopupTest {

    private static View open(Activity main) throws InterruptedException {
        main.findViewById(R.id.right_zone).performClick();
        AppStart.settle();
        return Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the entry of that title; returns the class name of the screen it starts, if any. */
    private static String tap(Activity main, int title) throws InterruptedException {
        GridView grid = (GridView) open(main).findViewById(R.id.more_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MoreMenuItem) grid.getAdapter().getItem(i)).titleId == title) {
                grid.performItemClick(null, i, i);
                AppStart.settle();
                android.content.Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                return next == null ? null : next.getComponent().getClassName();
            }
        }
        throw new AssertionError("no entry " + main.getString(title));
    }

    @Test
    public void headerEntriesAndChangeAccount() throws Exception {
        Activity main = AppStart.launchLoggedIn("grace@example.org");
        View menu = open(main);
        assertEquals("grace", ((TextView) menu.findViewById(R.id.userName)).getText().toString());
        User user = CoreManager.getInstance().getUser();
        assertTrue(user.profile.totalSize > 0);
        assertEquals(main.getString(R.string.setting_total_size, FileUtils.formatSize(0),
                FileUtils.formatSize(user.profile.totalSize), FileUtils.formatSizeRounded(user.profile.totalSize)),
                ((TextView) menu.findViewById(R.id.capacity_text)).getText().toString());
        assertEquals(3, ((ProgressBar) menu.findViewById(R.id.capacity_progress)).getProgress());
        ImageView avatar = (ImageView) menu.findViewById(R.id.avatar);
        Bitmap served;
        try (InputStream in = new URL(user.profile.avatarUrl).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        for (int i = 0; i < 100 && !shows(avatar.getDrawable(), served); i++) {
            AppStart.settle();
        }
        assertTrue(shows(avatar.getDrawable(), served));

        assertEquals(TransferActivity.class.getName(), tap(main, R.string.title_activity_downloading_list));
        assertEquals(DownloadedListActivity.class.getName(), tap(main, R.string.view_down_text));
        assertEquals(SettingActivity.class.getName(), tap(main, R.string.setting_title));

        tap(main, R.string.change_account);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(dialog).contains(main.getString(R.string.setting_exit_prompt)));
        dialog.findViewById(R.id.btn_1).performClick();
        assertFalse(CoreManager.getInstance().isLoggedIn());
        main = AppStart.follow(main);
        assertNotNull(main.findViewById(R.id.register));

        assertEquals(RegAndLoginActivity.class.getName(), tap(main, R.string.login_360yunpan));
    }

    private static boolean shows(Drawable d, Bitmap served) {
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        // the loader keeps 16-bit colours (RGB_565): each channel within 8
        int shown = ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
        int sent = served.getPixel(0, 0);
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((shown >> shift & 0xff) - (sent >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void changeAccountWarnsWhileTransfersRun() throws Exception {
        Activity main = AppStart.launchLoggedIn("heidi");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        File video = new File(main.getCacheDir(), "v.mp4");
        video.createNewFile();
        CoreManager.getInstance().getTransferManager().addUploads(
                Collections.singletonList(UploadEntry.fromPath(video.getPath(), "/v.mp4")), "/");
        tap(main, R.string.change_account);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(dialog).contains(main.getString(R.string.setting_exit_prompt_with_transfer)));
    }
}
