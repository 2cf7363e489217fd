/*
 * Serializable book record shared by lists, details and readers. Server fields have getters only;
 * progress and shelf fields also have setters, so the app can write them back. bookType is what
 * BaseActivity.toReadPageActivity checks to choose a reader. The chapter list is transient, so it
 * stays with the object only in memory.
 */
package com.briberel.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A book (novel or comic) as the server sends it, plus what the app keeps of the reader's progress.
 */
public class CollBookBean implements Serializable {
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private String secondTypeName;
    private int bookType;
    private String updated;
    private boolean completed;
    private float score;
    private int chaptersCount;
    /**
     * These counts and sizes are strings, shown as sent; any arithmetic on them needs parsing
     * first.
     */
    private String length;
    private String wordLength;
    private String renqi_count;
    private String read_count;
    private String pinglun_count;
    private String data_source;
    private int manhuaType;
    /**
     * An int with a setter, separate from the isInbookShelf boolean that toReadPageActivity passes
     * next to the bean.
     */
    private int in_book_shelf;
    /**
     * Every field from lastChapter to comicQingxidu has a setter; these are the progress values
     * written back into the bean.
     */
    private String lastChapter;
    private String lastRead;
    private int lastChapterId;
    private int comicLastPosition;
    private int comicPageType;
    private int comicQingxidu;
    /**
     * Starts true for any instance made through the default constructor; a deserializer that runs
     * that constructor and finds no matching key leaves it true, and nothing here sets it.
     */
    private boolean isUpdate = true;
    private boolean isLocal;
    /**
     * Java serialization skips transient fields, so a bean passed as an intent extra arrives with
     * null here; Gson also skips transient fields by default.
     */
    private transient List<BookChapterBean> bookChapters;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public String getSecondTypeName() {
        return secondTypeName;
    }

    public int getBookType() {
        return bookType;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean getCompleted() {
        return completed;
    }

    public float getScore() {
        return score;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public String getLength() {
        return length;
    }

    public String getWordLength() {
        return wordLength;
    }

    public String getRenqi_count() {
        return renqi_count;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getPinglun_count() {
        return pinglun_count;
    }

    public String getData_source() {
        return data_source;
    }

    public int getManhuaType() {
        return manhuaType;
    }

    public int getIn_book_shelf() {
        return in_book_shelf;
    }

    public void setIn_book_shelf(int in_book_shelf) {
        this.in_book_shelf = in_book_shelf;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public int getComicLastPosition() {
        return comicLastPosition;
    }

    public void setComicLastPosition(int comicLastPosition) {
        this.comicLastPosition = comicLastPosition;
    }

    public int getComicPageType() {
        return comicPageType;
    }

    public void setComicPageType(int comicPageType) {
        this.comicPageType = comicPageType;
    }

    public int getComicQingxidu() {
        return comicQingxidu;
    }

    public void setComicQingxidu(int comicQingxidu) {
        this.comicQingxidu = comicQingxidu;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
