/*
 * Connects a LiveNearAdapter.MyHolder to its row views. The constructor looks up the image, level
 * and distance views in the row by id and stores them in the holder's fields. unbind clears those
 * fields again.
 */
package com.briberel.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class LiveNearAdapter$MyHolder_ViewBinding implements Unbinder {
  private LiveNearAdapter.MyHolder target;

  public LiveNearAdapter$MyHolder_ViewBinding(LiveNearAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view there
    // has another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveNearAdapter.MyHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.level = null;
    target.distance = null;
  }
}
