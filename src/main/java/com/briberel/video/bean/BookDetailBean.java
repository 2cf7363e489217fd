package com.briberel.video.bean;

/**
 * A book's details as the server sends them; also one row of the details list (type and object).
 */
public class BookDetailBean {
    private CollBookBean book;
    private Chapter chapter;
    private boolean inShoucang;
    private boolean inBookStore;
    private transient int type;
    private transient Object object;

    public CollBookBean getBook() {
        return book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public boolean isInShoucang() {
        return inShoucang;
    }

    public boolean isInBookStore() {
        return inBookStore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * The book's latest chapter, which the details page does not show.
     */
    public static class Chapter {
    }
}
