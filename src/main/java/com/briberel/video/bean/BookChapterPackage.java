/*
 * Reply whose JSON "data" array Gson reads into the chapter list, next to the reply's code.
 */
package com.briberel.video.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of book/chapter: a book's catalogue.
 */
public class BookChapterPackage {
    private int code;
    @SerializedName("data")
    private List<BookChapterBean> chapters;

    public int getCode() {
        return code;
    }

    public List<BookChapterBean> getChapters() {
        return chapters;
    }
}
