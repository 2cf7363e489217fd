/*
 * Builds a pager with two tabs: a recommend page (HotFragment with position 1) and a nearby page
 * (position 2). The tab titles come from mTitles, passed through TabCategoryBean items. Both child
 * pages are kept alive off screen. Visibility hints received by this fragment are passed on to
 * both pages, so each can load its data when the live tab is shown.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.common.baselib.device.ScreenUtils;
import com.common.baselib.mvp.MvpBasePresenter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briberel.video.R;
import com.briberel.video.adapter.TabFragmentAdapter;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.bean.TabCategoryBean;

import java.util.ArrayList;
import java.util.List;

/*
* 直播
* */
public class LiveFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    SmartTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * The order must match fragmentList: index 0 is the position-1 page and index 1 is the
     * position-2 page.
     */
    private String[] mTitles = {"热门", "附近"};
    private TabFragmentAdapter mTabFragmentAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<TabCategoryBean> mData = new ArrayList<>();
    private HotFragment recommendFragment;
    private HotFragment nearFragment;


    public static LiveFragment newInstance(){
        return new LiveFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initData() {
        recommendFragment = HotFragment.newInstance(1);
        fragmentList.add(recommendFragment);
        nearFragment = HotFragment.newInstance(2);
        fragmentList.add(nearFragment);
        // Each bean's id is its tab index.
        for (int i = 0; i < mTitles.length; i++) {
            TabCategoryBean bean = new TabCategoryBean();
            bean.setId(i);
            bean.setName(mTitles[i]);
            mData.add(bean);
        }
        mTabFragmentAdapter = new TabFragmentAdapter(mData,getChildFragmentManager(),getActivity(),fragmentList);
        // A limit equal to the tab count keeps both pages from being destroyed when the user
        // swipes.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mViewPager.setAdapter(mTabFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // The tab views exist only after the pager is attached, so the margin loop must come after
        // this call.
        mTabLayout.setViewPager(mViewPager);
        for (int i = 0; i < mTitles.length; i++) {
            View tabAt = mTabLayout.getTabAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabAt.getLayoutParams();
            // With two titles, tab 0 gets 16dp on the left and 50dp on the right, and tab 1 gets
            // 16dp on the right. The middle branch applies only with three or more titles.
            if (i == 0){
                params.setMargins(ScreenUtils.dp2px(16), 0, ScreenUtils.dp2px(50), 0);
            } else if (i == mTitles.length -1) {
                params.setMargins(0, 0, ScreenUtils.dp2px(16), 0);
            } else {
                params.setMargins(0, 0, ScreenUtils.dp2px(50), 0);
            }
            tabAt.setLayoutParams(params);
        }
    }


    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint goes to both pages, not just the current one, so becoming visible starts
        // loading on each page that is still empty.
        if (recommendFragment != null) {
            recommendFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (nearFragment != null) {
            nearFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
