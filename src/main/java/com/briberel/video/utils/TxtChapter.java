/*
 * Plain holder of a chapter's book id, id, title and link; bookId and link can only be set, while
 * id and title can also be read back.
 */
package com.briberel.video.utils;

/**
 * One chapter of the catalogue the reader shows.
 */
public class TxtChapter {
    private String bookId;
    private String id;
    private String title;
    private String link;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
