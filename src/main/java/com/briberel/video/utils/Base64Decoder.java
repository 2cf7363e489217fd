package com.briberel.video.utils;

import android.util.Base64;

public class Base64Decoder {
    /**
     * Text that is not Base64 gives an empty array rather than an exception.
     */
    public static byte[] decodeToBytes(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
