/*
 * Fragment that only shows the fragment_ar layout: it has no presenter, and initData loads
 * nothing.
 */
package com.briberel.video.ui;

import com.common.baselib.mvp.MvpBasePresenter;
import com.briberel.video.R;
import com.briberel.video.base.BaseFragment;

public class ArFragment extends BaseFragment {

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ar;
    }
}
