/*
 * Finds the toolbar back image and the title text in a given view, or in the activity's decor
 * view, and stores them in the activity's fields; unbind clears those fields again.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class ArtListTwoActivity_ViewBinding implements Unbinder {
  private ArtListTwoActivity target;

  public ArtListTwoActivity_ViewBinding(ArtListTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArtListTwoActivity_ViewBinding(ArtListTwoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the view is missing or has
    // another type.
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ArtListTwoActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
  }
}
