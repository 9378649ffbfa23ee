package com.qihoo.yunpan.phone.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.update.PrefsHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/** J24: the backup service queues the new photos of the chosen albums into the cloud's backup folder. */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupHelperTest {

    /**
     * A file put on the phone's storage (folder below the storage root, such as DCIM/Camera): a
     * 40x30 picture for .jpg, made known to the media store as the media scanner would.
     */
    public static File photo(String folder, String name) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), name.getBytes("UTF-8"));
        if (name.endsWith(".jpg")) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, f.getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        return f;
    }

    /** The host's part: creates the service the app started and runs its start command; returns the backup's tasks. */
    public static List<AlbumItem> runService(Activity main) throws Exception {
        Intent started = Shadows.shadowOf(main.getApplication()).peekNextStartedService();
        assertEquals(AutoBackupService.class.getName(), started.getComponent().getClassName());
        Service service = Robolectric.buildService(AutoBackupService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        return waitForQueue();
    }

    /** Waits until the backup's queue has no waiting or running upload; returns its tasks. */
    public static List<AlbumItem> waitForQueue() throws Exception {
        CoreManager core = CoreManager.getInstance();
        List<AlbumItem> tasks = null;
        for (int i = 0; i < 100; i++) {
            AppStart.settle();
            tasks = core.albumManager().uploadQueue().getTasks();
            boolean busy = false;
            for (AlbumItem task : tasks) {
                busy |= task.status == 0 || task.status == 1;
            }
            if (!busy && i > 4) {
                break;
            }
        }
        return tasks;
    }

    /** The cloud paths of the user's images and videos. */
    static String backedUp() throws Exception {
        StringBuilder paths = new StringBuilder();
        for (String category : new String[] {"1", "4"}) {
            JSONArray nodes = CloudClient.call("/file/category", "token", CoreManager.getInstance().getUser().token,
                    "category", category).getJSONArray("nodes");
            for (int i = 0; i < nodes.length(); i++) {
                paths.append(nodes.getJSONObject(i).getString("path")).append(' ');
            }
        }
        return paths.toString();
    }

    /** Photos of the camera album once each; videos only with their setting; other albums and "off" nothing. */
    @Test
    public void newPhotosOfTheChosenAlbumsAreBackedUpOnceWhileOn() throws Exception {
        Activity main = AppStart.launchLoggedIn("ada");
        PrefsHelper settings = CoreManager.getInstance().getUserData().settings;
        photo("DCIM/Camera", "a.jpg");
        photo("DCIM/Camera", "b.png");
        photo("DCIM/Camera", "clip.mp4");
        photo("Pictures/Shots", "s.jpg");
        assertEquals(0, runService(main).size());

        settings.setPhotoBackup(true);
        assertEquals(2, runService(main).size());
        String cloud = backedUp();
        assertTrue(cloud, cloud.contains("/自动备份/Camera/a.jpg") && cloud.contains("/自动备份/Camera/b.png"));
        assertTrue(cloud, !cloud.contains("s.jpg") && !cloud.contains("clip.mp4"));

        assertEquals(2, runService(main).size());
        settings.setVideoBackup(true);
        assertEquals(3, runService(main).size());
        assertTrue(backedUp().contains("/自动备份/Camera/clip.mp4"));

        AutoBackupHelper.setPhotoDirectories(java.util.Arrays.asList(
                Environment.getExternalStoragePublicDirectory("Pictures/Shots").getPath()));
        settings.setPhotoBackup(false);
        settings.setVideoBackup(false);
        photo("Pictures/Shots", "t.jpg");
        assertEquals(3, runService(main).size());
        settings.setPhotoBackup(true);
        assertEquals(5, runService(main).size());
        assertTrue(backedUp().contains("/自动备份/Shots/t.jpg"));
    }
}
