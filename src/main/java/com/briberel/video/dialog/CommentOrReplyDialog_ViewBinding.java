/*
 * Connects CommentOrReplyDialog to its layout. It looks up the text field and wires the close and
 * submit buttons to onViewClicked through debouncing click listeners. It keeps the two button
 * views so that unbind can detach their listeners and clear the field.
 */
package com.briberel.video.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class CommentOrReplyDialog_ViewBinding implements Unbinder {
  private CommentOrReplyDialog target;

  private View view7f09013f;

  private View view7f090283;

  public CommentOrReplyDialog_ViewBinding(CommentOrReplyDialog target) {
    // This form searches the dialog window's decor view, so the dialog's content must already be
    // set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  public CommentOrReplyDialog_ViewBinding(final CommentOrReplyDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail if the id is missing from the layout or the view has another
    // type.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f09013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view7f090283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentOrReplyDialog target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    // Removing the listeners drops the references the buttons hold to the dialog.
    view7f09013f.setOnClickListener(null);
    view7f09013f = null;
    view7f090283.setOnClickListener(null);
    view7f090283 = null;
  }
}
