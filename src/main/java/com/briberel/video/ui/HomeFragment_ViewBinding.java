/*
 * Looks up the fragment's pager and refresh layout as required views, and the cover image and
 * cloud video view as optional ones, storing each in the fragment's fields. unbind nulls all four
 * fields and throws if called twice.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'mVerticalViewPager'", VerticalViewPager.class);
    // Optional lookups leave the field null if the layout lacks the view. HomeFragment later
    // replaces both of these fields with the views found in each pager page.
    target.mIvCover = Utils.findOptionalViewAsType(source, R.id.player_iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTXCloudVideoView = Utils.findOptionalViewAsType(source, R.id.player_cloud_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerticalViewPager = null;
    target.mIvCover = null;
    target.mTXCloudVideoView = null;
    target.smartRefreshLayout = null;
  }
}
