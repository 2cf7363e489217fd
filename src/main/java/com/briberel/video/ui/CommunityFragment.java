/*
 * Fills the activity's container view with CaricatureVideoListFragment.newInstance(1) once this
 * fragment is set up. No presenter is created.
 */
package com.briberel.video.ui;

import com.common.baselib.mvp.MvpBasePresenter;
import com.briberel.video.R;
import com.briberel.video.base.BaseFragment;

public class CommunityFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initData() {
        // Uses the activity's fragment manager, so R.id.container must be in the activity layout.
        // commitAllowingStateLoss lets the change go through even after state was saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CaricatureVideoListFragment.newInstance(1)).commitAllowingStateLoss();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }
}
