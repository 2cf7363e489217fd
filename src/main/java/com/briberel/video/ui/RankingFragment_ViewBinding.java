/*
 * Binds the ten views that RankingFragment declares with @BindView, taking them from the given
 * root view; unbind sets every one back to null. findRequiredView and findRequiredViewAsType throw
 * when an id is missing from the root view or has a different type, so every id here must exist
 * there. Unlike the activity binding, this one attaches no listeners, so unbind has nothing to
 * detach.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RankingFragment_ViewBinding implements Unbinder {
  private RankingFragment target;

  @UiThread
  public RankingFragment_ViewBinding(RankingFragment target, View source) {
    this.target = target;

    target.vEmpty = Utils.findRequiredView(source, R.id.v_empty, "field 'vEmpty'");
    target.tabRecyclerview = Utils.findRequiredViewAsType(source, R.id.tab_recyclerview, "field 'tabRecyclerview'", RecyclerView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.rbZhou = Utils.findRequiredViewAsType(source, R.id.rb_zhou, "field 'rbZhou'", RadioButton.class);
    target.rbYue = Utils.findRequiredViewAsType(source, R.id.rb_yue, "field 'rbYue'", RadioButton.class);
    target.rbZong = Utils.findRequiredViewAsType(source, R.id.rb_zong, "field 'rbZong'", RadioButton.class);
    target.rgRankingSelected = Utils.findRequiredViewAsType(source, R.id.rg_ranking_selected, "field 'rgRankingSelected'", RadioGroup.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.contentRecyclerview = Utils.findRequiredViewAsType(source, R.id.content_recyclerview, "field 'contentRecyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingFragment target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the fragment's references to its views once the binding is
    // discarded.
    target.vEmpty = null;
    target.tabRecyclerview = null;
    target.line1 = null;
    target.rbZhou = null;
    target.rbYue = null;
    target.rbZong = null;
    target.rgRankingSelected = null;
    target.line2 = null;
    target.contentRecyclerview = null;
    target.swipeRefreshLayout = null;
  }
}
