/*
 * Drives the main pager with four tabs. For each position it supplies a tab view, labelled from
 * tabNames with the matching icon from tabIcons. It also supplies the fragment at that index of
 * the list passed in. The tab count comes from tabNames alone, so the fragment list needs one
 * entry per tab, in the same order.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.briberel.video.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class MainAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

    private String[] tabNames = new String[]{"漫视频", "漫影", "全息互动", "我的"};
    private int[] tabIcons = new int[]{R.drawable.maintab_1_selector, R.drawable.maintab_2_selector,
            R.drawable.maintab_3_selector,R.drawable.maintab_4_selector};
    private LayoutInflater inflater;
    private List<Fragment> fragmentList;

    public MainAdapter(Context context, FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        fragmentList = list;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }


    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // A recycled tab view is reused as it is. Only new tabs inflate tab_main, whose root
            // must be a TextView for the cast below.
            convertView = inflater.inflate(R.layout.tab_main, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(tabNames[position]);
        // The icon goes in the top slot, so it sits above the label.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }
}
