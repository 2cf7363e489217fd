/*
 * Binds ManCommentDialog to its layout. It fills the list, refresh layout, close icon and empty
 * view fields, and routes clicks on the close icon and the comment button to onViewClicked through
 * debouncing listeners. The two clickable views are kept so that unbind can remove their
 * listeners. unbind also nulls the four fields and may run only once.
 */
package com.briberel.video.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ManCommentDialog_ViewBinding implements Unbinder {
  private ManCommentDialog target;

  private View view7f0900a5;

  private View view7f0900a7;

  public ManCommentDialog_ViewBinding(ManCommentDialog target) {
    // Looks views up in the dialog window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ManCommentDialog_ViewBinding(final ManCommentDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent from the layout or the view has a different
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // closed is both a field and a click target, so it is found once, cast to ImageView, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.closed, "field 'closed' and method 'onViewClicked'");
    target.closed = Utils.castView(view, R.id.closed, "field 'closed'", ImageView.class);
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // The comment button has no field; only its listener is kept, through view7f0900a7.
    view = Utils.findRequiredView(source, R.id.comment, "method 'onViewClicked'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManCommentDialog target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.closed = null;
    target.ll_empty = null;

    // Detaching the listeners drops the references these views hold to the dialog.
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
