/*
 * Opens the photo gallery from the second of three timeline photos and checks its header:
 * position/total and the photo's date from modifyTime in seconds via ViewUtils.dateFormat. It also
 * checks that the controls hide after 4 idle seconds, show on a tap and hide on a touch down. Each
 * confirmed delete shrinks the count, and deleting the last photo finishes the gallery and empties
 * the timeline.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Date;

/** J12: the photo gallery opened from the timeline. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @Test
    public void swipeHeaderControlsAndDeletedPhotosLeave() throws Exception {
        new Instrumentation().setInTouchMode(true);
        Activity main = AppStart.launchLoggedIn("gina");
        CloudAlbumFragmentTest.upload("/p/a.jpg");
        CloudAlbumFragmentTest.upload("/p/b.jpg");
        CloudAlbumFragmentTest.upload("/p/c.jpg");
        CloudAlbumFragmentTest.category(main, 0);
        CloudAlbumFragmentTest.waitFor(main, "a.jpg");
        // b.jpg is the middle photo, so the header reads 2/3.
        CloudAlbumFragmentTest.row(main, "b.jpg").performClick();
        Activity gallery = AppStart.follow(main);
        TextView count = (TextView) gallery.findViewById(R.id.gallery_count);
        TextView date = (TextView) gallery.findViewById(R.id.gallery_name);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery_pager);
        View controls = gallery.findViewById(R.id.gallery_controls);
        assertEquals("2/3", count.getText().toString());
        FileItem b = (FileItem) CloudAlbumFragmentTest.tab(main).fileAdapter.getItem(1);
        assertEquals(ViewUtils.dateFormat.format(new Date(1000L * b.modifyTime)), date.getText().toString());

        assertEquals(View.VISIBLE, controls.getVisibility());
        // Runs the posts delayed by up to 4 seconds, which includes the hiding of the controls.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, controls.getVisibility());

        // The gallery starts on photo 3/3. Each delete leaves a count of 2/2, then 1/1, and the
        // loop polls up to 60 passes for each.
        for (String left : new String[] {"2/2", "1/1"}) {
            gallery.findViewById(R.id.gallery_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            for (int i = 0; i < 60 && !left.equals(count.getText().toString()); i++) {
                AppStart.settle();
            }
            assertEquals(left, count.getText().toString());
        }
        gallery.findViewById(R.id.gallery_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Hands the finishing gallery's result back to main, which then reloads an empty timeline.
        AppStart.returnResult(gallery, main);
        assertTrue(gallery.isFinishing());
        CloudAlbumFragmentTest.waitFor(main, main.getString(R.string.ca_no_photo));
    }
}
