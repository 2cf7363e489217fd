/*
 * Hosts two RankingFragment pages in a ViewPager under an EnhanceTabLayout, one page created with
 * argument type 1 and the other with type 0. The header has back and search icons, handled in
 * onClick. Tabs and pages are paired by position, so the order of sTitle must match the order in
 * which the fragments are added to fragmentList. No presenter is used, and createPresenter returns
 * null.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.baselib.mvp.MvpBasePresenter;
import com.google.android.material.tabs.TabLayout;
import com.briberel.video.R;
import com.briberel.video.adapter.TitleTabAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.widget.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements View.OnClickListener {

    private RankingFragment nanRankFragment;
    private RankingFragment nvRankFragment;
    /**
     * Index 0 labels the type 1 fragment and index 1 the type 0 fragment, matching the
     * fragmentList order below.
     */
    private String[] sTitle = new String[]{"男生", "女生"};
    private EnhanceTabLayout enhanceTabLayout;
    private ViewPager mViewPager;
    private ImageView iv_search;
    private ImageView iv_back;

    @Override
    protected int layoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        mViewPager = findViewById(R.id.view_pager);
        enhanceTabLayout = findViewById(R.id.enhance_tab_layout);
        // This selection listener only logs; changing pages depends on the pager links set up
        // further down.
        enhanceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("log", "onTabSelected");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (String title : sTitle) {
            enhanceTabLayout.addTab(title);
        }

        List<Fragment> fragmentList = new ArrayList<>();
        // Each fragment gets its own Bundle. Type 1 makes RankingFragment use its nans ids and
        // type 0 its nvs ids.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        nanRankFragment = new RankingFragment();
        nanRankFragment.setArguments(bundle);

        nvRankFragment = new RankingFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 0);
        nvRankFragment.setArguments(bundle2);

        fragmentList.add(nanRankFragment);
        fragmentList.add(nvRankFragment);
        TitleTabAdapter adapter = new TitleTabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // Page swipes are forwarded to the inner TabLayout so its selection follows the pager;
        // setupWithViewPager then links the custom layout to the same pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhanceTabLayout.getTabLayout()));
        enhanceTabLayout.setupWithViewPager(mViewPager);


        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                SearchActivity.toSearchActivity(this, "");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Starts the screen without extras; each page gets its type from the Bundle set in initData.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, RankingActivity.class);
        context.startActivity(intent);
    }
}
