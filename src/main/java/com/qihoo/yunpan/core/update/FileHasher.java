/*
 * Computes MD5 over a file stream, a UTF-8 string or a byte array, and all three paths end in the
 * shared toHex step. A new MessageDigest is taken on every call, so concurrent calls share no
 * digest state.
 */
package com.qihoo.yunpan.core.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex characters. The fileHash from the update check is this value of
 * the install package.
 */
public class FileHasher {

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Two digits per byte keep leading zeros, so a 16-byte digest always yields 32
            // characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Digest of the file content. */
    public static String getHash(File file) throws IOException {
        MessageDigest digest = md5();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Reads blocks of up to 8 KB until read returns -1 at end of file, feeding the digest
            // only the n bytes actually read.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return toHex(digest.digest());
    }

    /** Digest of a text (UTF-8). */
    public static String hashText(String text) {
        return hashBytes(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String hashBytes(byte[] bytes) {
        return toHex(md5().digest(bytes));
    }
}
