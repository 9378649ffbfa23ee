/*
 * Streams each readable file through one 8 KB buffer into its own zip entry. The output is deleted
 * again when no file went in or an I/O error occurred.
 */
package com.qihoo.yunpan.feedback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs log files into one zip (one entry per file, by file name). Missing files are skipped.
 */
public class LogZipper {

    /** Returns true when at least one file went in and writing succeeded. */
    public boolean zip(File[] files, File out) {
        File dir = out.getParentFile();
        // Missing parent folders are created first, because FileOutputStream fails when the folder
        // does not exist.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int count = 0;
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(out));
            byte[] buf = new byte[8192];
            for (File file : files) {
                // Null entries and anything that is not a regular file, such as a folder or a
                // missing path, are skipped and not counted.
                if (file == null || !file.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        zos.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
                count++;
            }
            zos.close();
            // Set to null after a successful close, so the finally block closes the stream only
            // after a failure.
            zos = null;
        } catch (IOException e) {
            // Any I/O error counts as a failure even if some entries were written, so the partial
            // zip is deleted below.
            count = 0;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        if (count == 0) {
            // Also runs when files is empty or holds no regular file, so no empty zip is left
            // behind.
            out.delete();
        }
        return count > 0;
    }
}
