/*
 * Writes one reading event to the app log as a single line of key=value pairs.
 */
package com.briberel.video.utils;

import android.content.Context;

import com.common.baselib.log.LogUtils;

/**
 * Reading statistics; the app keeps them in its log.
 */
public class EventStatisticsManage {

    /**
     * All values arrive as strings and are concatenated as given, so a null value appears as
     * "null".
     */
    public static void readInfoEvent(Context context, String bookId, String bookName, String wordLength, String state,
                                     String chapterCount, String lastUpdate, String readChapters,
                                     String currentChapter, String minutes) {
        LogUtils.i("readInfo bookId=" + bookId + " name=" + bookName + " words=" + wordLength + " state=" + state
                + " chapters=" + chapterCount + " updated=" + lastUpdate + " read=" + readChapters
                + " current=" + currentChapter + " minutes=" + minutes);
    }
}
