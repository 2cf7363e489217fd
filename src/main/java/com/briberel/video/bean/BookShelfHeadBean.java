package com.briberel.video.bean;

/**
 * The picture at the top of the bookshelf.
 */
public class BookShelfHeadBean {
    private BookShelfHead bookShelfHead;

    public BookShelfHead getBookShelfHead() {
        return bookShelfHead;
    }

    public static class BookShelfHead {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
