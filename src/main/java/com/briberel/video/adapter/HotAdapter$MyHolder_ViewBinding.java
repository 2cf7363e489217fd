/*
 * ButterKnife binder for HotAdapter.MyHolder: the constructor fills the holder's image, name and
 * number fields from the item view, and unbind nulls them and drops the holder.
 */
package com.briberel.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class HotAdapter$MyHolder_ViewBinding implements Unbinder {
  private HotAdapter.MyHolder target;

  public HotAdapter$MyHolder_ViewBinding(HotAdapter.MyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // field name goes into that error message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override
  public void unbind() {
    HotAdapter.MyHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.number = null;
  }
}
