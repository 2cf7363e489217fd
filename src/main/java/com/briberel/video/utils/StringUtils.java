package com.briberel.video.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * Text in the script the reader chose; the app offers only simplified Chinese, so it stays as it is.
     */
    public static String convertCC(String text, Context context) {
        return text;
    }

    public static String dateConvert(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
