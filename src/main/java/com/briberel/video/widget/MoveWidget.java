package com.briberel.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberel.video.bean.DanmuBean;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.utils.Util;

/**
 * One bullet message over a video: the sender's round avatar and the text, on one line.
 */
public class MoveWidget extends LinearLayout {

    public MoveWidget(Context context, DanmuBean bean) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(context);
        addView(avatar, new LayoutParams(Util.dp2px(context, 20), Util.dp2px(context, 20)));
        ImageLoaderUtil.getInstance().loadCircleImage(context, bean.getAvatarUrl(), avatar);
        TextView text = new TextView(context);
        text.setText(bean.getContent());
        text.setTextColor(Color.WHITE);
        text.setPadding(Util.dp2px(context, 4), 0, 0, 0);
        addView(text);
    }

    /**
     * Puts the message at a random height between 0 and maxY pixels of its container.
     */
    public void randomVerticalPos(int maxY) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = (int) (Math.random() * Math.max(maxY, 0));
        setLayoutParams(params);
    }
}
