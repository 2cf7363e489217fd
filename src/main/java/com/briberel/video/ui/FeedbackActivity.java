/*
 * Shows a feedback screen with a fixed title and a submit label. Submit only shows a thank-you
 * toast and closes the screen, and nothing on the form is read. Back closes the screen.
 */
package com.briberel.video.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.mvp.MvpBasePresenter;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected int layoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        toolbarTitle.setText("用户反馈");
        tvRight.setText("提交");
    }


    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }


    @OnClick({R.id.toolbar_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_right:
                ToastUtil.showToastShort(getContext(), "提交成功，谢谢您的反馈~");
                finish();
                break;
        }
    }
}
