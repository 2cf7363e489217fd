/*
 * Links HomePageActivity's annotated fields to views in a layout and sends clicks on follow and
 * toolbar_back to onViewClicked. unbind undoes all of this. Both clickable views are kept in
 * fields so that their listeners can be removed later. The one-argument constructor searches the
 * activity's whole decor view.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  private View view7f0900fd;

  private View view7f0902c0;

  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in the error message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.zanCount = Utils.findRequiredViewAsType(source, R.id.zanCount, "field 'zanCount'", TextView.class);
    target.attentionCount = Utils.findRequiredViewAsType(source, R.id.attentionCount, "field 'attentionCount'", TextView.class);
    target.fansCount = Utils.findRequiredViewAsType(source, R.id.fansCount, "field 'fansCount'", TextView.class);
    // follow is looked up once and used both as a field and as a click target, so the message
    // names both uses.
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'onViewClicked'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    view7f0900fd = view;
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // toolbar_back is only a click target, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0902c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // Calling unbind a second time throws instead of running again on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.image = null;
    target.nickname = null;
    target.zanCount = null;
    target.attentionCount = null;
    target.fansCount = null;
    target.follow = null;

    // The listeners are removed so the views no longer hold a reference to the activity.
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
    view7f0902c0.setOnClickListener(null);
    view7f0902c0 = null;
  }
}
