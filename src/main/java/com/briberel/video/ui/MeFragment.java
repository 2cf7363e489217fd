/*
 * Drives the profile tab: a header with the user's data, and two child pages (messages and works)
 * in a ViewPager driven by a SmartTabLayout. initData builds the pages and their tab titles once,
 * in matching order, and then sets each tab's margins. onResume re-reads the login state from
 * AccountManager on every return. It either fills in the name, avatar and counts, or resets the
 * header to a placeholder with zero counts and clears the works page. Taps on the follow and fans
 * rows send a user who is not logged in to QuickLogonActivity instead.
 */
package com.briberel.video.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.device.ScreenUtils;
import com.common.baselib.mvp.MvpBasePresenter;
import com.common.baselib.utils.CommonUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.adapter.TabFragmentAdapter;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.bean.TabCategoryBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    SmartTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.ll_logined)
    LinearLayout ll_logined;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.zanCount)
    TextView zanCount;
    @BindView(R.id.attentionCount)
    TextView attentionCount;
    @BindView(R.id.fansCount)
    TextView fansCount;
    /**
     * Entry i names fragmentList entry i. The array length also sets the off-screen page limit and
     * bounds the margin loop.
     */
    private String[] mTitles = new String[]{"消息", "作品"};
    private TabFragmentAdapter mTabFragmentAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<TabCategoryBean> mData = new ArrayList<>();

    /**
     * Kept so that onResume can clear the works data after logout; it is null until initData
     * creates it.
     */
    private MyWorksFragment myWorksFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // Pages are added in the same order as mTitles, so page 0 is the message page and page 1
        // the works page.
        fragmentList.add(MessageFragment.newInstance());
        myWorksFragment=MyWorksFragment.newInstance();
        fragmentList.add(myWorksFragment);
        for (int i = 0; i < mTitles.length; i++) {
            TabCategoryBean bean = new TabCategoryBean();
            bean.setId(i);
            bean.setName(mTitles[i]);
            mData.add(bean);
        }
        mTabFragmentAdapter = new TabFragmentAdapter(mData, getChildFragmentManager(), getActivity(), fragmentList);
        // With a limit equal to the page count (2 here), every page stays alive, so switching tabs
        // does not destroy and rebuild the works page.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mViewPager.setAdapter(mTabFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setViewPager(mViewPager);
        // Sets tab spacing: the first tab gets 16dp on the left and 30dp on the right, the last
        // tab 16dp on the right, and any middle tab 30dp on the right. With two titles, only the
        // first two branches run.
        for (int i = 0; i < mTitles.length; i++) {
            View tabAt = mTabLayout.getTabAt(i);
            // The cast depends on each tab view having LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabAt.getLayoutParams();
            if (i == 0) {
                params.setMargins(ScreenUtils.dp2px(16), 0, ScreenUtils.dp2px(30), 0);
            } else if (i == (mTitles.length - 1)) {
                params.setMargins(0, 0, ScreenUtils.dp2px(16), 0);
            } else {
                params.setMargins(0, 0, ScreenUtils.dp2px(30), 0);
            }
            tabAt.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or settings refreshes the header.
        if (AccountManager.isLogin()) {
            ll_login.setVisibility(View.GONE);
            ll_logined.setVisibility(View.VISIBLE);
            nickname.setText(AccountManager.getLoginBean().getNickName());
            ImageLoaderUtil.getInstance().loadCircleImage(CommonUtils.getApp(), AccountManager.getLoginBean().getImg(), image);
            // Prefixing "" turns each count into a String, so setText shows it as text.
            zanCount.setText("" + AccountManager.getLoginBean().getZanCount());
            fansCount.setText("" + AccountManager.getLoginBean().getFansCount());
            attentionCount.setText("" + AccountManager.getLoginBean().getAttentionCount());
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_logined.setVisibility(View.GONE);
            ImageLoaderUtil.getInstance().loadCircleImage(CommonUtils.getApp(), R.drawable.headimg_placholder, image);
            zanCount.setText("0");
            fansCount.setText("0");
            attentionCount.setText("0");
            // Guarded in case the works page has not been created yet.
            if(myWorksFragment!=null){
                myWorksFragment.clearData();
            }
        }
    }

    @OnClick({R.id.setting, R.id.ll_login, R.id.ll_follow, R.id.ll_fans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fans:
                // The fans and follow lists need a login; without one the login screen opens and
                // the list does not.
                if (!AccountManager.isLogin()) {
                    startActivity(new Intent(getActivity(), QuickLogonActivity.class));
                    return;
                }
                // Passes 1 for the fans row; the follow row below passes 0.
                FollowAndFansActivity.toPage(getActivity(), 1);
                break;
            case R.id.ll_follow:
                if (!AccountManager.isLogin()) {
                    startActivity(new Intent(getActivity(), QuickLogonActivity.class));
                    return;
                }
                FollowAndFansActivity.toPage(getActivity(), 0);
                break;
            // Settings and the login row open without checking login state.
            case R.id.setting:
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
            case R.id.ll_login:
                startActivity(new Intent(getActivity(), QuickLogonActivity.class));
                break;
        }
    }
}
