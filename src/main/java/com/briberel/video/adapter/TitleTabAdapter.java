/*
 * Serves a held list of fragments as pager pages, one per entry, in list order.
 */
package com.briberel.video.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of given fragments; their tabs are set up by the caller.
 */
public class TitleTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public TitleTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The one-argument constructor keeps the setUserVisibleHint behaviour that BaseFragment
        // re-sends once its views exist.
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
