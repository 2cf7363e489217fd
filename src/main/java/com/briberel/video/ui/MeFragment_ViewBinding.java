/*
 * Binds MeFragment's views and click handlers. The constructor looks up each view in the inflated
 * layout, casts it to the field's type and stores it on the fragment. It also routes four rows'
 * clicks to onViewClicked through debouncing listeners. unbind reverses this by nulling the
 * fragment's fields and detaching the listeners, and it can succeed only once per binding.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briberel.video.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks a binding that has already been released.
     */
    private MeFragment target;

    /**
     * Views with click handlers are kept so that unbind can remove their listeners.
     */
    private View llLoginView;
    private View llFansView;
    private View llFollowView;
    private View settingView;

    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", SmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        // ll_login is both a bound field and a click target, so it is fetched once as a View and
        // then cast for the field.
        llLoginView = Utils.findRequiredView(source, R.id.ll_login, "field 'll_login' and method 'onViewClicked'");
        target.ll_login = Utils.castView(llLoginView, R.id.ll_login, "field 'll_login'", LinearLayout.class);
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap runs onViewClicked once.
        llLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.ll_logined = Utils.findRequiredViewAsType(source, R.id.ll_logined, "field 'll_logined'", LinearLayout.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.zanCount = Utils.findRequiredViewAsType(source, R.id.zanCount, "field 'zanCount'", TextView.class);
        target.attentionCount = Utils.findRequiredViewAsType(source, R.id.attentionCount, "field 'attentionCount'", TextView.class);
        target.fansCount = Utils.findRequiredViewAsType(source, R.id.fansCount, "field 'fansCount'", TextView.class);

        // These rows have no field, only a click handler, so they are looked up as plain Views and
        // never cast.
        llFansView = Utils.findRequiredView(source, R.id.ll_fans, "method 'onViewClicked'");
        llFansView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        llFollowView = Utils.findRequiredView(source, R.id.ll_follow, "method 'onViewClicked'");
        llFollowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        settingView = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.ll_login = null;
        target.ll_logined = null;
        target.nickname = null;
        target.image = null;
        target.zanCount = null;
        target.attentionCount = null;
        target.fansCount = null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // listener classes.
        llLoginView.setOnClickListener(null);
        llLoginView = null;

        llFansView.setOnClickListener(null);
        llFansView = null;

        llFollowView.setOnClickListener(null);
        llFollowView = null;

        settingView.setOnClickListener(null);
        settingView = null;
    }
}
