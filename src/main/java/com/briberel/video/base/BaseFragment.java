package com.briberel.video.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.common.baselib.mvp.MvpBasePresenter;
import com.common.baselib.ui.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page: its layout, bound views and presenter, made once its views exist. A pager tells a page
 * that it is visible before the page is attached, so a visible page is told again then.
 */
public abstract class BaseFragment<P extends MvpBasePresenter> extends Fragment implements IBaseView {
    protected P presenter;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    protected abstract void initData();

    protected abstract P createPresenter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
        initData();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showToastShort(getContext(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
