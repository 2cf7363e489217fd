/*
 * Butter Knife binding for IdeasListAdapter.myHolder. The constructor looks up the avatar, name,
 * time and content views by id and assigns them to the holder, throwing if one is missing or has
 * the wrong type. unbind sets them and the stored target to null, and calling it twice throws
 * IllegalStateException.
 */
package com.briberel.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class IdeasListAdapter$myHolder_ViewBinding implements Unbinder {
    private IdeasListAdapter.myHolder target;

    public IdeasListAdapter$myHolder_ViewBinding(IdeasListAdapter.myHolder target, View source) {
        this.target = target;

        // The quoted field names are used only in the error message for a missing or mistyped
        // view.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'createdAt'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        IdeasListAdapter.myHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind call fail the check above.
        this.target = null;

        target.ivHead = null;
        target.nickName = null;
        target.createdAt = null;
        target.content = null;
    }
}
