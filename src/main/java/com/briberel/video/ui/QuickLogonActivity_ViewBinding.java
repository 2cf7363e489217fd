/*
 * Connects QuickLogonActivity's views from a root view. It fills the xieyi field and attaches
 * click listeners to the weixin and phoneLogin views, both of which forward to onViewClicked. The
 * one-argument constructor uses the window's decor view as that root. unbind clears the field and
 * both listeners, and may run only once.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class QuickLogonActivity_ViewBinding implements Unbinder {
  private QuickLogonActivity target;

  private View view7f090348;

  private View view7f0901df;

  @UiThread
  public QuickLogonActivity_ViewBinding(QuickLogonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickLogonActivity_ViewBinding(final QuickLogonActivity target, View source) {
    this.target = target;

    View view;
    target.xieyi = Utils.findRequiredViewAsType(source, R.id.xieyi, "field 'xieyi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onViewClicked'");
    view7f090348 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // starts only one WeChat request or one phone-login screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneLogin, "method 'onViewClicked'");
    view7f0901df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLogonActivity target = this.target;
    // A second unbind throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xieyi = null;

    view7f090348.setOnClickListener(null);
    view7f090348 = null;
    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
  }
}
