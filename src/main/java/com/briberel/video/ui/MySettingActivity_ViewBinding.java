/*
 * Connects MySettingActivity's annotated fields and click handler to the views of its layout, and
 * undoes that link in unbind. The constructor looks up each view by id, assigns the five field
 * views to the activity, and gives nine views a click listener that forwards to onViewClicked.
 * Each clickable view is kept in its own field so unbind can remove its listener; unbind may run
 * only once.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class MySettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MySettingActivity target;

  /**
   * Each of these fields holds one clicked view only so that unbind can detach its listener later.
   */
  private View view7f09018e;

  private View view7f090191;

  private View view7f0902c0;

  private View view7f0900ed;

  private View view7f09032b;

  private View view7f0900a0;

  private View view7f0901f1;

  private View view7f09017b;

  private View view7f0902d7;

  public MySettingActivity_ViewBinding(MySettingActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the message names the field and method so the
    // failing binding can be identified.
    view = Utils.findRequiredView(source, R.id.log_out, "field 'logOut' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before it is stored on the activity.
    target.logOut = Utils.castView(view, R.id.log_out, "field 'logOut'", TextView.class);
    view7f09018e = view;
    // DebouncingOnClickListener drops extra clicks arriving in quick succession, then calls
    // doClick, which passes the view to onViewClicked where the switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logsOff, "field 'logsOff' and method 'onViewClicked'");
    target.logsOff = Utils.castView(view, R.id.logsOff, "field 'logsOff'", LinearLayout.class);
    view7f090191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only for clicks are not stored on the activity; they are kept here just so
    // unbind can reach them.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0902c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_app, "method 'onViewClicked'");
    view7f0900ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onViewClicked'");
    view7f09032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onViewClicked'");
    view7f0900a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
    view7f0901f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fankui, "method 'onViewClicked'");
    view7f09017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_beianhao, "method 'onViewClicked'");
    view7f0902d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MySettingActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from pointing at the views after unbinding.
    target.logOut = null;
    target.toolbarTitle = null;
    target.tvCache = null;
    target.tvVersion = null;
    target.logsOff = null;

    // Detaching each listener drops the anonymous listener that refers back to the activity.
    view7f09018e.setOnClickListener(null);
    view7f09018e = null;
    view7f090191.setOnClickListener(null);
    view7f090191 = null;
    view7f0902c0.setOnClickListener(null);
    view7f0902c0 = null;
    view7f0900ed.setOnClickListener(null);
    view7f0900ed = null;
    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
    view7f0900a0.setOnClickListener(null);
    view7f0900a0 = null;
    view7f0901f1.setOnClickListener(null);
    view7f0901f1 = null;
    view7f09017b.setOnClickListener(null);
    view7f09017b = null;
    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
  }
}
