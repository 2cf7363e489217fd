/*
 * Connects a MyWorksAdapter.myHolder to its row. The constructor finds the image and number views
 * by id and stores them in the holder. unbind clears both fields and the target, after which
 * another unbind throws.
 */
package com.briberel.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class MyWorksAdapter$myHolder_ViewBinding implements Unbinder {
  private MyWorksAdapter.myHolder target;

  public MyWorksAdapter$myHolder_ViewBinding(MyWorksAdapter.myHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws here.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWorksAdapter.myHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.number = null;
  }
}
