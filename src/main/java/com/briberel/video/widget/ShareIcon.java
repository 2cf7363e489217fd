/*
 * Builds a vertical pair at construction, a 48 dp icon above a 12 sp grey name. setData fills both
 * from a ShareIconData and tags the view with its type.
 */
package com.briberel.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberel.video.utils.Util;

/**
 * One share target of ShareDialog: its icon above its name. The view is tagged with the target's
 * share type, which the dialog's click listener reads.
 */
public class ShareIcon extends LinearLayout {
    private final ImageView icon;
    private final TextView name;

    public ShareIcon(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(Util.dp2px(context, 48), Util.dp2px(context, 48)));
        name = new TextView(context);
        // setTextSize with a plain number takes scaled pixels (sp).
        name.setTextSize(12);
        name.setTextColor(Color.parseColor("#333333"));
        name.setPadding(0, Util.dp2px(context, 8), 0, 0);
        addView(name);
    }

    public void setData(ShareIconData data) {
        // Null data leaves the view as it was, including any earlier tag.
        if (data == null) {
            return;
        }
        icon.setImageResource(data.iconResId);
        name.setText(data.name);
        // The tag holds the type as a boxed Integer.
        setTag(data.type);
    }

    /**
     * Values are set once in the constructor; the outer class reads the private fields directly.
     */
    public static class ShareIconData {
        private final int iconResId;
        private final String name;
        private final int type;

        public ShareIconData(int iconResId, String name, int type) {
            this.iconResId = iconResId;
            this.name = name;
            this.type = type;
        }
    }
}
