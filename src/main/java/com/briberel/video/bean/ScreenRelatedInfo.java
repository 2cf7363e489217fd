/*
 * Public-field holder for display metrics: two densities, density dpi, and screen width and height
 * in pixels.
 */
package com.briberel.video.bean;

public class ScreenRelatedInfo {

    public float density;// 屏幕密度（0.75 / 1.0 / 1.5）
    public float scaledDensity;// 缩放密度
    public int densityDpi;// 屏幕密度dpi(120 / 160 / 240)
    public int widthPixels;// 屏幕宽（px）
    public int heightPixels;// 屏幕高（px）

}
