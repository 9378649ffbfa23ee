/*
 * Drives the favourites screen end to end under Robolectric. start logs an account in and seeds
 * the server with favourite files and texts through CloudClient. open reaches the screen through
 * the more menu and picks a tab. Each test then taps rows, check boxes and dialog buttons, and
 * polls AppStart.settle in bounded loops until the expected state appears. start sets the user
 * field, which the tests later read for its token and rootDir, so start runs first in every test.
 */
package com.qihoo.yunpan.favorite;

import static com.qihoo.yunpan.phone.fragment.LocalVideoListTest.drag;
import static com.qihoo.yunpan.phone.fragment.LocalVideoListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.activity.MoreMenuPopupTest;
import com.qihoo.yunpan.phone.activity.TransferActivityTest;
import com.qihoo.yunpan.phone.fragment.CloudAlbumFragmentTest;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteItemHolder;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

/** J29 favourites: the image, file and text tabs of 我的收藏, opened from the more menu. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    /**
     * Set by start. The tests use it for the session token in direct server calls, and for
     * rootDir, under which downloads land in the download folder.
     */
    private User user;

    /** Logs in; uploads the files (content: their path; a .png: a picture) as favourites and adds texts 文字1..n; returns the main screen. */
    private Activity start(String account, int texts, String... files) throws Exception {
        Activity main = AppStart.launchLoggedIn(account);
        user = CoreManager.getInstance().getUser();
        for (String path : files) {
            // The node id that the album helper's upload returns is what /fav/add takes to mark
            // that file as a favourite.
            String nid = CloudAlbumFragmentTest.upload(path).getString("nid");
            CloudClient.call("/fav/add", "token", user.token, "nid", nid);
        }
        for (int i = 1; i <= texts; i++) {
            // These favourites have no file, only a name and a content. With texts = 3, the server
            // holds 文字1, 文字2 and 文字3, added in that order.
            CloudClient.call("/fav/add", "token", user.token, "name", "文字" + i, "content", "第" + i + "段文字");
        }
        return main;
    }

    /** Taps the more menu's 我的收藏 entry, then the tab; returns the favourites screen. */
    private static FavoriteActivity open(Activity main, int tab) throws Exception {
        // The cast expects the 我的收藏 entry to start a FavoriteActivity and throws
        // ClassCastException if another activity is returned.
        FavoriteActivity fav = (FavoriteActivity) MoreMenuPopupTest.tap(main, R.string.favorite);
        fav.findViewById(tab).performClick();
        return fav;
    }

    /** Installs an app that views files of the type (a phone has one for pictures and texts). */
    private static void viewer(Context context, String type) throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        // Robolectric's package manager resolves nothing that was not registered, so without this
        // a VIEW intent for the type finds no activity to start.
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, type);
        // Implicit startActivity intents match only filters that carry CATEGORY_DEFAULT, so the
        // filter needs it to be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Presses the button of the newest dialog. */
    private static void press(int button) throws Exception {
        // Settling first lets a dialog that is still being shown appear, so the button is looked
        // up in that dialog rather than an older one.
        AppStart.settle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Waits for a VIEW intent; returns the content of the file it opens. */
    private static String opened(Activity activity) throws Exception {
        Intent view = null;
        // Each round settles once and takes the next started activity, stopping at the first one
        // or after 100 rounds, because the download that precedes opening runs in the background.
        for (int i = 0; i < 100 && view == null; i++) {
            AppStart.settle();
            view = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // ISO-8859-1 maps each byte to exactly one char, so binary content such as a PNG keeps its
        // bytes and can be matched with startsWith.
        return new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "ISO-8859-1");
    }

    @Test
    public void imageTabDownloadsAndOpensTheOriginal() throws Exception {
        // Only a.png is an image, so the image tab should show one cell while plan.txt belongs to
        // the file tab.
        Activity main = start("fei", 0, "/相机/a.png", "/d/plan.txt");
        viewer(main, "image/*");
        FavoriteActivity fav = open(main, R.id.tab_image);

        GridView grid = (GridView) fav.findViewById(R.id.grid);
        // Waits for the grid's adapter to be filled from the server's answer, giving up after 100
        // settle rounds.
        for (int i = 0; i < 100 && grid.getCount() == 0; i++) {
            AppStart.settle();
        }
        assertEquals(1, grid.getCount());
        AppStart.screen(fav);
        ImageView cell = (ImageView) grid.getChildAt(0);
        // The drawable shown first is kept and the loop runs until the cell shows another one,
        // which must then be a loaded bitmap.
        Drawable placeholder = cell.getDrawable();
        for (int i = 0; i < 100 && cell.getDrawable() == placeholder; i++) {
            AppStart.settle();
        }
        assertTrue(cell.getDrawable() instanceof BitmapDrawable);
        grid.performItemClick(cell, 0, 0);
        // After the cell tap and btn_1 in the dialog, the opened file must start with the PNG
        // signature, byte 0x89 then "PNG", so the original image was downloaded.
        press(R.id.btn_1);
        assertTrue(opened(fav).startsWith("\u0089PNG"));
    }

    @Test
    public void fileTabDownloadsOpensAndRemoves() throws Exception {
        // Four favourites of different kinds. Only the two .txt files belong on the file tab,
        // listed list.txt then plan.txt. Each shows 11 B because its content is its path, and
        // "/d/plan.txt" has 11 characters.
        Activity main = start("fern", 0, "/d/plan.txt", "/d/list.txt", "/相机/a.jpg", "/v/clip.mp4");
        viewer(main, "text/plain");
        FavoriteActivity fav = open(main, R.id.tab_file);
        waitFor(fav, "文件\n文字\n音视频\nlist.txt\n11 B\nplan.txt\n11 B\n");
        // Index 1 of fragments is the file tab; its view holds the list and the bottom bar used
        // below.
        View tab = fav.fragments.get(1).getView();
        ListView list = (ListView) tab.findViewById(R.id.list);
        // offline it waits; another file's download ending meanwhile leaves it to be opened later
        TransferActivityTest.online(false);
        // Row 1 is plan.txt, given the order list.txt then plan.txt shown on screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        press(R.id.btn_1);
        TransferManager downloads = CoreManager.getInstance().getDownloadManager();
        // Waits until the first download task, plan.txt, reports NO_NETWORK.
        for (int i = 0; i < 100 && downloads.downloads.getTasks().get(0).status != TransferManager.NO_NETWORK; i++) {
            AppStart.settle();
        }
        TransferActivityTest.online(true);
        // a.jpg is looked up by name among the favourites and queued directly, becoming task index
        // 1, whose FINISHED status the next loop waits for.
        for (FileItem item : CoreManager.getInstance().getFavoriteManager().getFavorites()) {
            if (item.name.equals("a.jpg")) {
                downloads.download(Arrays.asList(item));
            }
        }
        for (int i = 0; i < 100 && downloads.downloads.getTasks().get(1).status != TransferManager.FINISHED; i++) {
            AppStart.settle();
        }
        // Ten more rounds let any reaction to a.jpg finishing run before downloads.refresh() is
        // called.
        for (int i = 0; i < 10; i++) {
            AppStart.settle();
        }
        downloads.refresh();
        // The content read is the file's own path, so "/d/plan.txt" proves that plan.txt was
        // opened and not a.jpg.
        assertEquals("/d/plan.txt", opened(fav));
        // on the phone now: opened at once
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("/d/plan.txt", opened(fav));

        // Checking both rows selects list.txt and plan.txt. The download, confirmed with btn_1,
        // writes into rootDir/download, and the loop waits for list.txt to appear there.
        list.getChildAt(0).findViewById(R.id.check).performClick();
        list.getChildAt(1).findViewById(R.id.check).performClick();
        tab.findViewById(R.id.btnDownload).performClick();
        press(R.id.btn_1);
        File download = new File(user.rootDir + "/download/list.txt");
        for (int i = 0; i < 100 && !download.exists(); i++) {
            AppStart.settle();
        }
        assertEquals("/d/list.txt", new String(Files.readAllBytes(download.toPath()), "UTF-8"));
        // After the batch download, selection mode has ended and the bottom bar is GONE.
        assertEquals(View.GONE, tab.findViewById(R.id.bottom_bar).getVisibility());

        AppStart.screen(fav);
        // Row 0 is list.txt. Deleting it leaves plan.txt alone, so the screen text ends with the
        // last tab name, then plan.txt and its size.
        list.getChildAt(0).findViewById(R.id.check).performClick();
        tab.findViewById(R.id.btnDelete).performClick();
        press(R.id.btnOK);
        assertTrue(waitFor(fav, "音视频\nplan.txt\n11 B\n").endsWith("音视频\nplan.txt\n11 B\n"));
        fav.findViewById(R.id.tab_media).performClick();
        // The media tab shows clip.mp4 alone, 11 B like the other paths.
        assertTrue(waitFor(fav, "clip.mp4").endsWith("音视频\nclip.mp4\n11 B\n"));
    }

    /** The row of the text list that shows that title. */
    private static View row(ListView list, String title) {
        // Only rows currently laid out as children are searched, matched by the holder's item
        // name. A title outside the shown rows ends in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof FavoriteItemHolder && ((FavoriteItemHolder) tag).item.name.equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void tap(ListView list, String title) {
        View row = row(list, title);
        // getPositionForView turns the child into its adapter position, which is what
        // performItemClick expects once the list has scrolled.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void textTabOpensSharesSavesAndDeletes() throws Exception {
        // Three texts and no files. The list is newest first, so 文字3 follows the pull-to-refresh
        // header.
        Activity main = start("tess", 3);
        FavoriteActivity fav = open(main, R.id.tab_text);
        waitFor(fav, "音视频\n下拉刷新\n文字3\n");
        View tab = fav.fragments.get(2).getView();
        // Index 2 of fragments is the text tab; its listView is used rather than a findViewById
        // lookup.
        ListView list = ((FavoriteTextListFragment) fav.fragments.get(2)).listView;
        tap(list, "文字2");
        // follow takes the activity the tap started; its screen text is the back button, the title
        // and the content.
        assertEquals("返回\n文字2\n第2段文字\n", AppStart.screen(AppStart.follow(fav)));
        // gone from the server meanwhile: 9701
        CloudClient.call("/fav/delete", "token", user.token, "ids", "1");
        tap(list, "文字1");
        waitFor(fav, "文字1");
        // Opening it must end in a toast with text_node_not_found once the server's answer is
        // handled, checked for up to 50 rounds.
        for (int i = 0; i < 50 && !ShadowToast.showedToast(fav.getString(R.string.text_node_not_found)); i++) {
            AppStart.settle();
        }
        assertTrue(ShadowToast.showedToast(fav.getString(R.string.text_node_not_found)));

        // Only 文字2 is checked. btnOthers copies a link to the clipboard, and the loop waits for
        // the clip to appear.
        row(list, "文字2").findViewById(R.id.check).performClick();
        tab.findViewById(R.id.btnShare).performClick();
        press(R.id.btnOthers);
        ClipboardManager clip = (ClipboardManager) fav.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 50 && !clip.hasPrimaryClip(); i++) {
            AppStart.settle();
        }
        String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is fetched directly with URL.openStream, and its first line must be 文字2's
        // content.
        assertEquals("第2段文字", new Scanner(new URL(link).openStream(), "UTF-8").nextLine());

        // Sharing ended the selection, so this click checks 文字2 again rather than unchecking it.
        // Together with 文字3, both are saved.
        row(list, "文字2").findViewById(R.id.check).performClick();
        row(list, "文字3").findViewById(R.id.check).performClick();
        tab.findViewById(R.id.btnSave).performClick();
        AppStart.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File download = new File(user.rootDir + "/download");
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast().indexOf("已保存") < 0; i++) {
            AppStart.settle();
        }
        // Each file is named title, underscore, id, then .txt, so 文字2 with id 2 is saved as
        // 文字2_2.txt.
        assertEquals("[文字2_2.txt, 文字3_3.txt]", Arrays.toString(download.list()));
        assertEquals("第3段文字", new String(Files.readAllBytes(new File(download, "文字3_3.txt").toPath()), "UTF-8"));

        // Saving also ended the selection, so only 文字3 is checked for deletion.
        row(list, "文字3").findViewById(R.id.check).performClick();
        tab.findViewById(R.id.btnDelete).performClick();
        press(R.id.btnOK);
        // 文字1 still shows on screen, while the server's list from since_id 0 now starts with id 2:
        // 文字1 and 文字3 are gone there.
        assertTrue(waitFor(fav, "我的收藏\n操作\n图片\n文件\n文字\n音视频\n下拉刷新\n文字2\n").contains("文字1"));
        assertEquals("[{\"id\":2", CloudClient.call("/fav/texts", "token", user.token, "since_id", "0", "count", "9")
                .getJSONArray("items").toString().substring(0, 8));
    }

    /**
     * Joins the adapter's names with a space after each, so three items give "文字3 文字2 文字1 ".
     */
    private static String names(FavoriteTextListFragment texts) {
        StringBuilder sb = new StringBuilder();
        for (CloudFile item : texts.adapter.getItems()) {
            sb.append(item.name).append(' ');
        }
        return sb.toString();
    }

    /** Drags up over the list until it shows its last row (then it stops scrolling: idle). */
    private static void scrollToEnd(ListView list) throws Exception {
        int rows = list.getCount();
        // Stops after five drags, once the adapter grows, or once the last row shows. Each drag
        // moves from y 700 to 50 with 17 moves of 40 pixels, from 700 down to 60.
        for (int k = 0; k < 5 && list.getCount() == rows && list.getLastVisiblePosition() < rows - 1; k++) {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
            for (float y = 700; y >= 50; y -= 40) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 50, 0));
            // Settling and laying out again after each drag lets the list finish scrolling before
            // the conditions are checked again.
            AppStart.settle();
            AppStart.screen((Activity) list.getContext());
        }
    }

    @Test
    public void newerTextsOnPullOlderOnesAtTheEnd() throws Exception {
        // 25 texts against a first page of 20, so the first load holds 文字25 down to 文字6.
        Activity main = start("pia", 25);
        FavoriteActivity fav = open(main, R.id.tab_text);
        waitFor(fav, "文字25\n");
        FavoriteTextListFragment texts = (FavoriteTextListFragment) fav.fragments.get(2);
        assertTrue(names(texts).startsWith("文字25 文字24 "));
        assertEquals(20, texts.adapter.getCount());

        scrollToEnd(texts.listView);
        // Waits for the count to move off 20 once the older page is appended.
        for (int i = 0; i < 50 && texts.adapter.getCount() == 20; i++) {
            AppStart.settle();
        }
        assertTrue(names(texts).endsWith("文字7 文字6 文字5 文字4 文字3 文字2 文字1 "));
        // The short page of five still leaves noMoreData false. Only the next scroll to the end
        // sets it, with the count staying 25.
        assertFalse(texts.noMoreData);
        scrollToEnd(texts.listView);
        for (int i = 0; i < 50 && !texts.noMoreData; i++) {
            AppStart.settle();
        }
        assertEquals(25, texts.adapter.getCount());

        // back at the top, a pull fetches only what is newer
        CloudClient.call("/fav/add", "token", user.token, "name", "新的", "content", "x");
        // Drags down until row 0 is the first visible one, up to five times.
        for (int k = 0; k < 5 && texts.listView.getFirstVisiblePosition() > 0; k++) {
            drag(texts.listView, 10, 700);
            AppStart.settle();
            AppStart.screen(fav);
        }
        // The pull is on refreshView. 新的 must be put before 文字25, raising the count from 25 to 26
        // without losing the older rows.
        drag(texts.refreshView, 10, 700);
        waitFor(fav, "下拉刷新\n新的\n");
        assertTrue(names(texts).startsWith("新的 文字25 文字24 "));
        assertEquals(26, texts.adapter.getCount());
    }

    @Test
    public void longPressOrCheckBoxSelectsUntilTheLastIsUnchecked() throws Exception {
        // Three texts. Selection is started by a long press, and the title then counts the checked
        // items.
        Activity main = start("sol", 3);
        FavoriteActivity fav = open(main, R.id.tab_text);
        waitFor(fav, "文字1\n");
        FavoriteTextListFragment texts = (FavoriteTextListFragment) fav.fragments.get(2);
        ListView list = texts.listView;
        View bar = texts.bottomBar;
        View third = row(list, "文字3");
        // Calls the long-click listener directly, as a long press on the 文字3 row would.
        list.getOnItemLongClickListener().onItemLongClick(list, third, list.getPositionForView(third), 0);
        assertTrue(AppStart.screen(fav).startsWith("返回\n已选择 1 项\n"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // selecting, a tap checks instead of opening
        tap(list, "文字2");
        assertTrue(AppStart.screen(fav).startsWith("返回\n已选择 2 项\n"));
        assertTrue(((CheckBox) row(list, "文字2").findViewById(R.id.check)).isChecked());
        AppStart.settle();
        // After settling, no activity has been started, so the tap did not open the text.
        assertEquals(null, Shadows.shadowOf(fav).getNextStartedActivity());
        // Unchecking both leaves none checked, which ends selection: the title returns and the bar
        // is GONE.
        row(list, "文字3").findViewById(R.id.check).performClick();
        row(list, "文字2").findViewById(R.id.check).performClick();
        assertTrue(AppStart.screen(fav).startsWith("返回\n我的收藏\n"));
        assertEquals(View.GONE, bar.getVisibility());

        // A check box click alone also starts selection, without a long press.
        row(list, "文字1").findViewById(R.id.check).performClick();
        assertTrue(AppStart.screen(fav).startsWith("返回\n已选择 1 项\n"));
        // back ends the selection first, then the screen
        fav.onBackPressed();
        assertTrue(AppStart.screen(fav).startsWith("返回\n我的收藏\n"));
        assertFalse(((CheckBox) row(list, "文字1").findViewById(R.id.check)).isChecked());
        assertFalse(fav.isFinishing());
        fav.onBackPressed();
        assertTrue(fav.isFinishing());
    }
}
