/*
 * Builds GradientDrawable backgrounds in code: filled rounded rectangles with an optional stroked
 * outline, or a partly transparent linear gradient. Corner radii come from dimension resources
 * read through the application from CommonUtils.getApp(), so a valid radius resource id is a
 * precondition.
 */
package com.briberel.video.utils;

import android.graphics.drawable.GradientDrawable;

import com.common.baselib.utils.CommonUtils;

public class CornerUtils {


    /**
     * radiusRes is a dimension resource for the corner radius. solidColor is a colour int, not a
     * resource id.
     */
    public static GradientDrawable corner(int radiusRes, int solidColor) {
        // getDimensionPixelSize rounds to whole pixels and gives at least one pixel for any
        // non-zero dimension.
        int radius = CommonUtils.getApp().getResources().getDimensionPixelSize(radiusRes);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Unlike radiusRes, framWidth is already in pixels and color is a colour int, as setStroke
     * expects.
     */
    public static GradientDrawable cornerWithFram(int radiusRes, int solidColor, int framWidth, int color) {
        int radius = CommonUtils.getApp().getResources().getDimensionPixelSize(radiusRes);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The stroke follows the same rounded outline set below, so fill and border corners match.
        gradientDrawable.setStroke(framWidth, color);
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;

    }

    public static GradientDrawable gradientBackGround( GradientDrawable.Orientation orientation,int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation,colors); //创建drawable
        // Alpha 150 out of 255 leaves the whole gradient about 59% opaque, whatever alpha the
        // colors carry.
        gradientDrawable.setAlpha(150);

        return gradientDrawable;
    }
}
