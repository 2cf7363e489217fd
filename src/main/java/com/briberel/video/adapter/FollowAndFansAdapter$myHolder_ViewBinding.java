/*
 * Butter Knife binding for FollowAndFansAdapter.myHolder. The constructor finds each of the row's
 * views by id and assigns it to the matching holder field, throwing if a view is missing or has
 * the wrong type. unbind sets those fields and the stored target to null, and a second call throws
 * IllegalStateException.
 */
package com.briberel.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class FollowAndFansAdapter$myHolder_ViewBinding implements Unbinder {
    private FollowAndFansAdapter.myHolder target;

    public FollowAndFansAdapter$myHolder_ViewBinding(FollowAndFansAdapter.myHolder target, View source) {
        this.target = target;

        // The quoted field name only appears in the error message raised when the view cannot be
        // found or cast.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        target.attentionsNum = Utils.findRequiredViewAsType(source, R.id.attentions_num, "field 'attentionsNum'", TextView.class);
        target.attentions = Utils.findRequiredViewAsType(source, R.id.attentions, "field 'attentions'", TextView.class);
        target.attentionsed = Utils.findRequiredViewAsType(source, R.id.attentionsed, "field 'attentionsed'", TextView.class);
    }

    @Override
    public void unbind() {
        FollowAndFansAdapter.myHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, which is what lets a repeated unbind be
        // detected by the null check above.
        this.target = null;

        target.image = null;
        target.nickname = null;
        target.attentionsNum = null;
        target.attentions = null;
        target.attentionsed = null;
    }
}
