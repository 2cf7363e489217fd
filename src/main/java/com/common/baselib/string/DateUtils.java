/*
 * Formats and compares dates with the device's default locale and time zone.
 */
package com.common.baselib.string;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Whether a date written as yyyy-MM-dd is today.
     */
    public static boolean IsToday(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Parsing and then reformatting normalises the input, so a date without leading zeros
        // still matches; unparsable text throws ParseException.
        return format.format(format.parse(date)).equals(format.format(new Date()));
    }
}
