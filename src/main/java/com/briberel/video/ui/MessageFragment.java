/*
 * Serves as the message tab's page: it inflates fragment_message, creates no presenter, and its
 * initData does nothing.
 */
package com.briberel.video.ui;

import com.common.baselib.mvp.MvpBasePresenter;
import com.briberel.video.R;
import com.briberel.video.base.BaseFragment;

public class MessageFragment extends BaseFragment {

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initData() {

    }

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }
}
