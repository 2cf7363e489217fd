/*
 * Keeps a daily reading-time total in shared preferences, paired with the date that total belongs
 * to. saveReadTime adds to the total while the stored date is today, or restarts it and stores
 * today's date. getReadTime returns the total as a string, or "0" when there is none. Both rely on
 * isToday, which treats a missing or unparsable date as not today.
 */
package com.briberel.video.utils;

import android.text.TextUtils;

import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.log.LogUtils;
import com.common.baselib.string.DateUtils;

import java.text.ParseException;

public class ReadUtil {

    public static void saveReadTime(int addTime) {
        // 是否是今天一天的
        int resultTime = 0;
        if (isToday()) {
            Integer readTime = (Integer) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.READING_TIME_TODAY);
            // A missing total counts as zero, so with no stored total and addTime 30, 30 is
            // stored.
            resultTime = readTime != null ? readTime + addTime : addTime;
        } else {
            // On a new day, the old total is discarded and today's date is recorded, so later
            // calls add to this total.
            resultTime = addTime;
            String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
            LogUtils.i("保存当前的日期"+currentDate);
            SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.TODAY_TIME,currentDate);
        }
        SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.READING_TIME_TODAY, resultTime);
    }

    public static String getReadTime() {
        // 是今天一天的返回时间，不是今天返回0
        if (isToday()) {
            Integer integer = (Integer) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.READING_TIME_TODAY);
            if (integer != null) {
                return String.valueOf(integer);
            }
        } else {
            // Drops a total left from an earlier day; only saveReadTime updates the stored date.
            SharedPreferencesUtils.getInstance().removeObject(Constants.SpConstants.READING_TIME_TODAY);
        }
        return "0";
    }

    /**
     * 判断保存的日期是不是今天
     */
    private static boolean isToday() {
        boolean flag = false;
        String currentDate = (String) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.TODAY_TIME);
        LogUtils.i("读取保存的日期"+currentDate);
        if (!TextUtils.isEmpty(currentDate)) {
            try {
                // On a ParseException, flag stays false, so saveReadTime restarts the count.
                flag = DateUtils.IsToday(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }
}
