/*
 * Serializable catalogue entry. Only bookId has a setter, so a chapter can be tied to its book
 * after it arrives, while id, title and link stay as sent.
 */
package com.briberel.video.bean;

import java.io.Serializable;

/**
 * One entry of a book's catalogue.
 */
public class BookChapterBean implements Serializable {
    private String id;
    private String title;
    private String link;
    private String bookId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
