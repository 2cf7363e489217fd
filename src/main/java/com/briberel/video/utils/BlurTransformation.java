/*
 * A Glide bitmap transformation that shrinks the image by an integer factor and then box-blurs its
 * packed ARGB pixels in two one-dimensional passes, first along rows and then along columns.
 * transform drives the work and blur runs each pass. The disk cache key, equals and hashCode are
 * all built from radius and sampling, so Glide reuses a result only for the same settings.
 */
package com.briberel.video.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs an image: scales it down by sampling, then averages each pixel with its neighbours within
 * radius, across and down.
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division by sampling, with a floor of 1 pixel; for example, 1000 wide at
        // sampling 4 gives 250. A sampling of zero throws ArithmeticException.
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        // The copy is a mutable ARGB_8888 bitmap, so setPixels can write into it and each pixel
        // unpacks into four 8-bit channels.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blur(blur(pixels, w, h, 1, w), w, h, w, 1);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * One box-blur pass along lines of `count` pixels that are `step` apart, starting every `next`.
     */
    private int[] blur(int[] in, int w, int h, int step, int next) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w;
        int count = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int start = line * next;
            for (int i = 0; i < count; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends of the line, so edge pixels average fewer
                // neighbours; with radius 2, pixel 0 averages pixels 0 to 2 and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(count - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is the truncated integer mean and is repacked into the same ARGB
                // positions.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key changes with radius and sampling, so blurs with different settings get
        // separate disk cache entries.
        messageDigest.update(("BlurTransformation" + radius + sampling).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ("BlurTransformation" + radius + sampling).hashCode();
    }
}
