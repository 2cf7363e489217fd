/*
 * Binds ReleaseVideoActivity's annotated views by id into its fields and routes clicks on the back
 * and release views to onViewClicked. The constructor does every lookup at once, and unbind
 * reverses them; the two stored views are kept only so that unbind can detach their listeners.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class ReleaseVideoActivity_ViewBinding implements Unbinder {
  private ReleaseVideoActivity target;

  private View view7f0902c0;

  private View view7f090218;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public ReleaseVideoActivity_ViewBinding(ReleaseVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseVideoActivity_ViewBinding(final ReleaseVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is absent or its view has another type, so a layout
    // change fails here at bind time; the quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rbArVideo = Utils.findRequiredViewAsType(source, R.id.rb_ar_video, "field 'rbArVideo'", RadioButton.class);
    target.rbManVideo = Utils.findRequiredViewAsType(source, R.id.rb_man_video, "field 'rbManVideo'", RadioButton.class);
    target.rbSelect = Utils.findRequiredViewAsType(source, R.id.rb_select, "field 'rbSelect'", RadioGroup.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.zishu = Utils.findRequiredViewAsType(source, R.id.zishu, "field 'zishu'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0902c0 = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // cycled, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.release, "method 'onViewClicked'");
    view7f090218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseVideoActivity target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.rbArVideo = null;
    target.rbManVideo = null;
    target.rbSelect = null;
    target.editTitle = null;
    target.editContent = null;
    target.zishu = null;
    target.imageView = null;

    // Removing the listeners drops the anonymous listeners' references back to the activity.
    view7f0902c0.setOnClickListener(null);
    view7f0902c0 = null;
    view7f090218.setOnClickListener(null);
    view7f090218 = null;
  }
}
