/*
 * Checks the rename name check: each refusal returns false and toasts its own message, while a
 * valid name toasts nothing.
 */
package com.qihoo.yunpan.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The name check of a rename (J4): empty and invalid names are refused with their own message. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void isValidFileNameRefusesEmptyReservedAndOverlongNames() {
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(FileUtils.isValidFileName("视频 1.mp4", c));
        // An accepted name shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
        // A name of only spaces counts as empty.
        for (String name : new String[]{"", "   "}) {
            assertFalse(name, FileUtils.isValidFileName(name, c));
            assertEquals(c.getString(R.string.file_name_empty), ShadowToast.getTextOfLatestToast());
        }
        StringBuilder overlong = new StringBuilder();
        while (overlong.length() < 256) {
            overlong.append('a');
        }
        // Refused names: path and reserved characters, a tab, the two dot names, and 256
        // characters.
        for (String name : new String[]{"a/b", "a\\b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "a\tb", ".", "..",
                overlong.toString()}) {
            // Cleared each round so the latest toast comes from this name only.
            ShadowToast.reset();
            assertFalse(name, FileUtils.isValidFileName(name, c));
            assertEquals(c.getString(R.string.file_name_invalid), ShadowToast.getTextOfLatestToast());
        }
        // 255 characters are still accepted, so the limit lies exactly between 255 and 256.
        assertTrue(FileUtils.isValidFileName(overlong.substring(1), c));
    }
}
