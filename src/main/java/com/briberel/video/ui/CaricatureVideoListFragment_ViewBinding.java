/*
 * Binds the fragment's list and refresh-layout fields to their views by id, failing through Butter
 * Knife when a view is missing or of the wrong type. unbind sets both fields to null and clears
 * the target, so a second call fails.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CaricatureVideoListFragment_ViewBinding implements Unbinder {
  private CaricatureVideoListFragment target;

  public CaricatureVideoListFragment_ViewBinding(CaricatureVideoListFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CaricatureVideoListFragment target = this.target;
    // A cleared target marks bindings already released, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.smartRefreshLayout = null;
  }
}
