/*
 * Computes MD5 digests of a string or a file's contents and renders them as lowercase hex. Both
 * entry points return null instead of throwing when the digest cannot be made.
 */
package com.briberel.video.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, so an MD5 result is always 32 characters.
     */
    private static String convertToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking before the shift avoids a negative index from sign extension: byte -1 (0xFF)
            // gives 0xF0 >>> 4 = 15, so 'f'.
            sb.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
            sb.append(HEX_DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    public static String getMD5String(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // getBytes uses the platform default charset, so non-ASCII text can hash differently under
        // another charset.
        digest.update(s.getBytes());
        return convertToHexString(digest.digest());
    }

    public static String getMD5String(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream is = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            is = new FileInputStream(file);
            // Only the bytes actually read are fed in, so a short final chunk is not padded with
            // stale buffer data.
            while ((len = is.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return convertToHexString(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
