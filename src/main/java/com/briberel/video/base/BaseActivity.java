package com.briberel.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briberel.video.bean.CollBookBean;
import com.briberel.video.ui.ComicActivity;
import com.briberel.video.ui.ReadActivity;
import com.common.baselib.mvp.MvpBasePresenter;
import com.common.baselib.ui.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Every screen: its layout, bound views, its presenter (attached before initData) and the
 * requests it starts, released when it goes.
 */
public abstract class BaseActivity<P extends MvpBasePresenter> extends AppCompatActivity implements IBaseView {
    protected P presenter;
    private Unbinder unbinder;
    private CompositeDisposable disposables;

    protected abstract int layoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract P createPresenter();

    /**
     * Whether the screen may be closed with a swipe gesture. The app has no swipe-back yet, so
     * nothing reads it.
     */
    protected boolean isEnableGesture() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initData(savedInstanceState);
    }

    public Activity getContext() {
        return this;
    }

    /**
     * Opens the book in its reader: novels (bookType 1) in ReadActivity, comics in ComicActivity.
     */
    public void toReadPageActivity(Context context, CollBookBean bean, boolean isInbookShelf) {
        toReadPageActivity(context, bean, isInbookShelf, -1);
    }

    /**
     * The same, at the chapter with this index (-1: where the reading record says).
     */
    public void toReadPageActivity(Context context, CollBookBean bean, boolean isInbookShelf, int skipToChapter) {
        Intent intent = new Intent(context, bean.getBookType() == 1 ? ReadActivity.class : ComicActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isInbookShelf", isInbookShelf);
        intent.putExtra("skipToChapter", skipToChapter);
        context.startActivity(intent);
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showToastShort(this, msg);
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (disposables != null) {
            disposables.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
