/*
 * Assigns MyWorksFragment's recycler and empty-state views from the given root view, and clears
 * them again in unbind.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class MyWorksFragment_ViewBinding implements Unbinder {
    private MyWorksFragment target;

    public MyWorksFragment_ViewBinding(MyWorksFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyWorksFragment target = this.target;
        // Throws on a second call, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.llEmpty = null;
    }
}
