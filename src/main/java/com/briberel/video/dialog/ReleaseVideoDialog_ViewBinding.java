/*
 * Wires ReleaseVideoDialog's release and close views to onViewClicked through debouncing
 * listeners. The dialog has no bound fields, so unbind only removes those two listeners, and it
 * may run only once.
 */
package com.briberel.video.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class ReleaseVideoDialog_ViewBinding implements Unbinder {
  private ReleaseVideoDialog target;

  private View view7f090227;

  private View view7f0900a4;

  public ReleaseVideoDialog_ViewBinding(ReleaseVideoDialog target) {
    // Uses the dialog window's decor view as the root for the view search, so the layout must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseVideoDialog_ViewBinding(final ReleaseVideoDialog target, View source) {
    this.target = target;

    View view;
    // Binding fails if rl_release or close is missing from the layout.
    view = Utils.findRequiredView(source, R.id.rl_release, "method 'onViewClicked'");
    view7f090227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseVideoDialog target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Clearing the listeners drops the references these views hold to the dialog.
    view7f090227.setOnClickListener(null);
    view7f090227 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
  }
}
