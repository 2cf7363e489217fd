/*
 * Serializable, mutable reading position of one novel, keyed by bookId.
 */
package com.briberel.video.bean;

import java.io.Serializable;

/**
 * Where the reader left a novel: chapter index and page in it.
 */
public class BookRecordBean implements Serializable {
    private String bookId;
    /**
     * A new record holds chapter 0 and pagePos 0 until the setters run, which is the start of the
     * book.
     */
    private int chapter;
    private int pagePos;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
