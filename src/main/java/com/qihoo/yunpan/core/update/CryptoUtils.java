/*
 * Turns the key and iv strings into fixed 16-byte arrays, encrypts the UTF-8 text with AES-128 and
 * hex-encodes the result; encode is a separate Base64 helper.
 */
package com.qihoo.yunpan.core.update;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Parameter encryption: AES/CBC/PKCS5Padding; the key is the first 16 bytes of key, iv is the given
 * 16 characters.
 */
public class CryptoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Cipher text as hex. */
    public static String encrypt(String key, String text, String iv) {
        try {
            // Key bytes beyond 16 are dropped and shorter keys are zero-padded, so the cipher
            // always gets an AES-128 key; e.g. a 10-byte key leaves bytes 10 to 15 at zero, and
            // the iv below is handled the same way.
            byte[] keyBytes = new byte[16];
            byte[] k = key.getBytes(UTF8);
            System.arraycopy(k, 0, keyBytes, 0, Math.min(k.length, 16));
            byte[] ivBytes = new byte[16];
            byte[] v = iv.getBytes(UTF8);
            System.arraycopy(v, 0, ivBytes, 0, Math.min(v.length, 16));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
            byte[] out = cipher.doFinal(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            // Each byte becomes two lower-case hex digits, high nibble first; the masks stop sign
            // extension, so -1 becomes "ff".
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL-safe Base64 without line breaks. */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
