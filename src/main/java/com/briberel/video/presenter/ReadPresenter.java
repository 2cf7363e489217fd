/*
 * Loads a book's chapter list and hands it to the view. It then fetches a given set of chapter
 * texts one after another, storing each in BookRepository as it arrives, and reports completion or
 * failure once. It also sends a chapter's reading time and ignores the reply. The two RxJava 2
 * loads are kept in one CompositeDisposable, and detachView clears it. View callbacks run on the
 * main thread and only while a view is attached.
 */
package com.briberel.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.ChapterInfoBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.network.remote.RemoteRepository;
import com.briberel.video.ui.iview.IReadView;
import com.briberel.video.utils.BookRepository;
import com.briberel.video.utils.RxUtils;
import com.briberel.video.utils.TxtChapter;
import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.CallBackSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The novel reader's catalogue and chapter texts (kept in BookRepository for PageLoader), and the
 * reading time of each chapter.
 */
public class ReadPresenter extends BasePresenter<IReadView> {
    /**
     * Holds the running loads so that detachView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ReadPresenter(Context context) {
    }

    @Override
    public void createModel() {
    }

    /**
     * doOnSuccess sets the requested bookId on every chapter before delivery, so each chapter
     * handed to showCategory carries its book.
     */
    public void loadCategory(String bookId) {
        disposables.add(RemoteRepository.getInstance().getBookChapters(bookId)
                .doOnSuccess(chapters -> {
                    for (BookChapterBean bean : chapters) {
                        bean.setBookId(bookId);
                    }
                })
                .compose(RxUtils::toSimpleSingle)
                .subscribe((chapters, throwable) -> {
                    if (!isViewAttached()) return;
                    if (chapters != null) {
                        getView().showCategory(chapters);
                    } else {
                        getView().showToastMsg("获取目录失败");
                    }
                }));
    }

    /**
     * Fetches and stores the texts; finishChapter when all are there, errorChapter when one fails.
     */
    public void loadChapter(String bookId, List<TxtChapter> chapters) {
        // Building the Singles starts no requests. Nothing is fetched until concat is subscribed
        // below.
        List<Single<String>> fetches = new ArrayList<>();
        for (TxtChapter chapter : chapters) {
            fetches.add(RemoteRepository.getInstance().getChapterInfo(bookId, chapter.getId()).map((ChapterInfoBean info) -> {
                // A reply with a code other than 200, or with no data, is turned into an error.
                // That error ends the concat and leads to errorChapter.
                if (info.getCode() != 200 || info.getData() == null) {
                    throw new IOException("chapter " + chapter.getId() + ": " + info.getCode());
                }
                // Joins the reply's lines with newlines. For example, ["第一行", "第二行"] becomes
                // "第一行\n第二行", which is what gets saved and returned.
                String text = TextUtils.join("\n", info.getData());
                BookRepository.getInstance().saveChapterInfo(bookId, chapter.getId(), text);
                return text;
            }));
        }
        // concat subscribes to the Singles one at a time, in list order. With chapters A, B and C
        // where B fails, A stays saved, C is never requested, and errorChapter runs. An empty list
        // completes at once and calls finishChapter.
        disposables.add(Single.concat(fetches).ignoreElements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (isViewAttached()) getView().finishChapter();
                }, throwable -> {
                    if (isViewAttached()) getView().errorChapter();
                }));
    }

    /**
     * The callbacks do nothing, and the request is not added to disposables, so it keeps running
     * after detach and its result is dropped.
     */
    public void addChapterReadTime(String bookId, String chapterId, String readTime) {
        CartoonRetrofitUtil.getInstance().addChapterReadTime(bookId, chapterId, readTime,
                new CallBackSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
                    @Override
                    public void onNext(ResultBean<String> ret) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }));
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear disposes every running load but keeps the container usable, so a presenter
        // attached again can start new loads.
        disposables.clear();
    }
}
