package com.briberel.video.bean;

/**
 * A hot search key (type 2: a book, opened by book_id), or a key the user searched before.
 */
public class HotSearchBean {
    private int type;
    private String book_id;
    private String key;

    public int getType() {
        return type;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getKey() {
        return key;
    }

    public void setSearchKey(String key) {
        this.key = key;
    }
}
