/*
 * Connects the four tile layouts of a HolographicFragmnet view to its onViewClicked handler. The
 * constructor finds each required view in the given source, keeps it in its own field and gives it
 * a debouncing listener. That listener passes the tapped view on, so the handler can tell the
 * tiles apart by id. unbind clears the target and all four listeners, and a second call throws.
 */
package com.briberel.video.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class HolographicFragmnet_ViewBinding implements Unbinder {
  private HolographicFragmnet target;

  private View view7f090157;

  private View view7f090158;

  private View view7f090155;

  private View view7f090156;

  /**
   * There is no window-based constructor, so the caller must pass the fragment's inflated view as
   * source.
   */
  public HolographicFragmnet_ViewBinding(final HolographicFragmnet target, View source) {
    this.target = target;

    View view;
    // The lookups follow the id order of the @OnClick annotation. A missing id throws here, before
    // any later tile gets its listener.
    view = Utils.findRequiredView(source, R.id.layout_3, "method 'onViewClicked'");
    view7f090157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_4, "method 'onViewClicked'");
    view7f090158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_1, "method 'onViewClicked'");
    view7f090155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "method 'onViewClicked'");
    view7f090156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // No fragment fields are nulled, because only click handlers are bound for this fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class's reference to the fragment.
    view7f090157.setOnClickListener(null);
    view7f090157 = null;
    view7f090158.setOnClickListener(null);
    view7f090158 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
  }
}
