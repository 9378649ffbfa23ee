package com.qihoo360.mobilesafe.businesscard.util;

import android.database.Cursor;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helpers for backup data: strings, phone numbers, file compression and cursors
 */
public class DataUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    /**
     * Returns true when s holds only printable ASCII characters (no CR or LF)
     */
    public static boolean containsOnlyNonCrLfPrintableAscii(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Quoted-printable encoding of the UTF-8 bytes (no line folding)
     */
    public static String qpEncoding(String s) {
        StringBuilder sb = new StringBuilder();
        byte[] bytes;
        try {
            bytes = s.getBytes(DataEnv.CHARSET);
        } catch (IOException e) {
            bytes = s.getBytes();
        }
        for (byte b : bytes) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f && c != '=') {
                sb.append((char) c);
            } else {
                sb.append('=').append(HEX[c >> 4]).append(HEX[c & 0x0f]);
            }
        }
        return sb.toString();
    }

    /**
     * Quoted-printable decoding; the bytes are turned into a string with charset
     */
    public static String qpDecoding(String s, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '=' && i + 2 < s.length()) {
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 2;
                    continue;
                }
            }
            out.write(c);
        }
        try {
            return out.toString(charset);
        } catch (IOException e) {
            return out.toString();
        }
    }

    /**
     * Path of a backup or restore data file: id is the data type or session id; compressed for the
     * compressed file, temp for a temporary file
     */
    public static String getZDDataPath(boolean backup, int id, boolean compressed, boolean temp) {
        File dir = new File(DataEnv.getDataDir(), backup ? "backup" : "recover");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = id + (compressed ? ".gz" : ".dat") + (temp ? ".tmp" : "");
        return new File(dir, name).getAbsolutePath();
    }

    public static void GzipOneFile(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new GZIPOutputStream(new FileOutputStream(dest));
            copy(in, out);
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Compresses the file into a .zip in the same folder and returns its path
     */
    public static String ZipFile(File src) throws IOException {
        File dest = new File(src.getAbsolutePath() + ".zip");
        InputStream in = new FileInputStream(src);
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(dest));
            out.putNextEntry(new ZipEntry(src.getName()));
            copy(in, out);
            out.closeEntry();
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return dest.getAbsolutePath();
    }

    /**
     * Opens a data file: gzip or zip files are read uncompressed, others as they are
     */
    public static InputStream openDataFile(File file) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        in.mark(4);
        int b1 = in.read();
        int b2 = in.read();
        in.reset();
        if (b1 == 0x1f && b2 == 0x8b) {
            return new GZIPInputStream(in);
        }
        if (b1 == 'P' && b2 == 'K') {
            ZipInputStream zin = new ZipInputStream(in);
            zin.getNextEntry();
            return zin;
        }
        return in;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static boolean moveCursorNext(Cursor cursor) {
        try {
            return cursor != null && cursor.moveToNext();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(DataEnv.CHARSET));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Strips spaces, dashes, brackets and the like from a number, keeping only digits and +
     */
    public static String getCleanPhone(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if ((c >= '0' && c <= '9') || c == '+') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Last 11 digits of a number, so that +8613800000000 and 13800000000 are the same
     */
    public static String getShortPhone(String phone) {
        if (phone == null) {
            return "";
        }
        return phone.length() > 11 ? phone.substring(phone.length() - 11) : phone;
    }

    /**
     * First 20 characters of an SMS body, used to find duplicates
     */
    public static String getShortBody(String body) {
        if (body == null) {
            return "";
        }
        return body.length() > 20 ? body.substring(0, 20) : body;
    }
}
