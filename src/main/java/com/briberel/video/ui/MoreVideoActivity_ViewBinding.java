/*
 * Connects MoreVideoActivity to its layout: the vertical pager is required, while the cover image
 * and cloud video view are optional lookups that leave null when the id is absent. unbind clears
 * all three fields and can run only once.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberel.video.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class MoreVideoActivity_ViewBinding implements Unbinder {
    private MoreVideoActivity target;

    public MoreVideoActivity_ViewBinding(MoreVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MoreVideoActivity_ViewBinding(MoreVideoActivity target, View source) {
        this.target = target;

        target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'mVerticalViewPager'", VerticalViewPager.class);
        // The activity later replaces both optional fields with views from the current page inside
        // transformPage.
        target.mIvCover = Utils.findOptionalViewAsType(source, R.id.player_iv_cover, "field 'mIvCover'", ImageView.class);
        target.mTXCloudVideoView = Utils.findOptionalViewAsType(source, R.id.player_cloud_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    }

    @Override
    public void unbind() {
        MoreVideoActivity target = this.target;
        // target is cleared just below, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerticalViewPager = null;
        target.mIvCover = null;
        target.mTXCloudVideoView = null;
    }
}
