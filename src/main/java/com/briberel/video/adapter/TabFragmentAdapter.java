/*
 * Pairs a list of category tabs with a list of fragments for a FragmentPagerAdapter. The page
 * count and titles come from the TabCategoryBean list, while each page is the fragment at the same
 * index of the fragment list.
 */
package com.briberel.video.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.briberel.video.bean.TabCategoryBean;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<TabCategoryBean> mTitles;
    private Context mContext;
    private List<Fragment> fragmentList;

    public TabFragmentAdapter(List<TabCategoryBean> titles,
                              FragmentManager fm, Context context, List<Fragment> list) {
        super(fm);
        this.mContext = context;
        this.mTitles = titles;
        fragmentList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null title list gives no pages. The fragment list must be at least as long as the
        // title list.
        return mTitles != null ? mTitles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getName();
    }
}
