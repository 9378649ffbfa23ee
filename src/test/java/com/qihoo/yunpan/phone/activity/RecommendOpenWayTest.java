/*
 * Opens local files that no installed app handles and checks the recommendation screen. A .docx
 * gets two apps, and tapping one opens its download address. An upper-case .ZIP gets one, and an
 * unknown extension gets only a not-supported toast. open writes a one-byte file to the cache
 * directory and passes FileUtils.openFile a FileItem with only its name set.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J33: a local file that no app opens gets the apps recommended for its extension. */
@RunWith(RobolectricTestRunner.class)
public class RecommendOpenWayTest {

    /** Opens a local file of that name the way the file screens do (FileUtils.openFile); returns what starts. */
    static Activity open(Activity main, String name) throws Exception {
        File file = new File(main.getCacheDir(), name);
        Files.write(file.toPath(), "x".getBytes());
        FileItem item = new FileItem();
        item.name = name;
        FileUtils.openFile(item, file.getPath(), main, null);
        return AppStart.follow(main);
    }

    @Test
    public void listsTheRecommendedAppsAndOpensTheChosenOnesAddress() throws Exception {
        Activity main = AppStart.launch();
        Activity recommend = open(main, "plan.docx");
        assertTrue(recommend instanceof RecommendOpenWay);
        // The screen ends with two apps, each followed by its download button text.
        assertTrue(AppStart.screen(recommend).endsWith("文档阅读器\n下载\nPDF 阅读器\n下载\n"));
        ListView list = (ListView) recommend.findViewById(R.id.listView);
        // Row 1 is the second app; its icon must be loaded before the tap.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.image)).getDrawable());
        list.getChildAt(1).performClick();
        assertTrue(recommend.isFinishing());
        Intent view = Shadows.shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://apps.example/pdfreader.apk", view.getDataString());

        // An upper-case extension still gets a recommendation, so the lookup ignores case.
        recommend = open(main, "backup.ZIP");
        assertEquals(1, ((ListView) recommend.findViewById(R.id.listView)).getCount());
        recommend.findViewById(R.id.btnClose).performClick();
        assertTrue(recommend.isFinishing());

        // With nothing to recommend, the started screen finishes itself and the not-supported
        // toast is shown.
        recommend = open(main, "data.xyz");
        assertTrue(recommend.isFinishing());
        assertEquals(main.getString(R.string.file_not_support), ShadowToast.getTextOfLatestToast());
    }
}
