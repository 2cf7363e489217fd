/*
 * Keeps each book's chapter list, reading record and book details in the shared-preferences object
 * store, under keys made from a fixed prefix plus the book id. Chapter text goes instead to UTF-8
 * files through Okio. The chapter-list and book writes run later on RxJava's io scheduler, while
 * record and chapter-file access runs on the calling thread. PageLoader reads the chapter list and
 * record when opening a book and treats a missing chapter file as not yet fetched.
 */
package com.briberel.video.utils;

import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.BookRecordBean;
import com.briberel.video.bean.CollBookBean;
import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.log.LogUtils;
import com.common.baselib.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * The books kept on the device: each book's catalogue, reading record and details in the app's store,
 * and the text of the chapters read in files under book_cache/bookId/chapterId.
 */
public class BookRepository {
    /**
     * Created eagerly, so every caller shares this single instance.
     */
    private static final BookRepository INSTANCE = new BookRepository();

    public static BookRepository getInstance() {
        return INSTANCE;
    }

    private static SharedPreferencesUtils store() {
        return SharedPreferencesUtils.getInstance();
    }

    /**
     * The stored catalogue, empty when there is none.
     */
    public Single<List<BookChapterBean>> getBookChaptersInRx(String bookId) {
        // The read happens only when the Single is subscribed, on whatever scheduler the
        // subscriber picks.
        return Single.fromCallable(() -> {
            Object chapters = store().getObject("book_chapters_" + bookId);
            // Anything stored under the key that is not a List, including nothing at all, yields a
            // new empty list.
            return chapters instanceof List ? (List<BookChapterBean>) chapters : new ArrayList<BookChapterBean>();
        });
    }

    /**
     * Replaces the catalogue of the book the chapters belong to.
     */
    public void saveBookChaptersWithAsync(List<BookChapterBean> chapters) {
        // A null or empty list writes nothing, so an existing chapter list is kept.
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        // A snapshot, so the caller changing its list before the delayed write cannot change what
        // is stored. The key comes from the first chapter's book id.
        ArrayList<BookChapterBean> copy = new ArrayList<>(chapters);
        // The write is asynchronous, so a read made straight after this call may still see the old
        // chapter list.
        Schedulers.io().scheduleDirect(() -> store().setObject("book_chapters_" + copy.get(0).getBookId(), copy));
    }

    public void saveCollBookWithAsync(CollBookBean book) {
        Schedulers.io().scheduleDirect(() -> store().setObject("coll_book_" + book.get_id(), book));
    }

    public BookRecordBean getBookRecord(String bookId) {
        // PageLoader treats a null result as no saved position.
        return (BookRecordBean) store().getObject("book_record_" + bookId);
    }

    public void saveBookRecord(BookRecordBean record) {
        // Unlike the chapter-list and book saves, this write happens synchronously on the calling
        // thread.
        store().setObject("book_record_" + record.getBookId(), record);
    }

    private static File chapterFile(String bookId, String chapterId) {
        return new File(CommonUtils.getApp().getFilesDir(), "book_cache/" + bookId + "/" + chapterId);
    }

    public void saveChapterInfo(String bookId, String chapterId, String content) throws IOException {
        File file = chapterFile(bookId, chapterId);
        // Creates book_cache/bookId before the first chapter of a book is written.
        file.getParentFile().mkdirs();
        // Replaces any earlier file for the chapter, and closing the sink flushes the buffered
        // text.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(content);
        }
    }

    /**
     * The chapter's text, or null when it has not been fetched.
     */
    public String getChapterInfo(String bookId, String chapterId) {
        File file = chapterFile(bookId, chapterId);
        if (!file.exists()) {
            return null;
        }
        // A read failure is logged and returns null, just as a missing file does, so
        // PageLoader.openChapter treats the chapter as not fetched.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
