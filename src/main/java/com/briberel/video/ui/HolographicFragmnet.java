/*
 * A fragment with no presenter and nothing to load that routes taps on four layout tiles. Two
 * tiles open ArtListTwoActivity with different numeric arguments, and the other two only show a
 * short toast.
 */
package com.briberel.video.ui;

import android.view.View;

import butterknife.OnClick;

import com.common.baselib.mvp.MvpBasePresenter;
import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.R;
import com.briberel.video.base.BaseFragment;

public class HolographicFragmnet extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_holographic;
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.layout_3, R.id.layout_4, R.id.layout_1, R.id.layout_2})
    public void onViewClicked(View view) {
        // layout_1 passes 3 and layout_3 passes 2. layout_2 falls through to the layout_4 case, so
        // both share the same toast.
        switch (view.getId()) {
            case R.id.layout_1:
                ArtListTwoActivity.toPage(getActivity(), 3);
                break;
            case R.id.layout_3:
                ArtListTwoActivity.toPage(getActivity(), 2);
                break;
            case R.id.layout_2:
            case R.id.layout_4:
                ToastUtil.showToastShort(CommonUtils.getApp(), "敬请期待~");
                break;
        }
    }
}
