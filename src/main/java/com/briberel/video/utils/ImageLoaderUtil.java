/*
 * A single shared instance wraps Glide to load an image source into an ImageView with preset
 * options: fit-centre, circle crop, rounded corners through GlideRoundTransform, or blur through
 * BlurTransformation, some with one drawable used as both placeholder and error image. Every
 * method builds a RequestOptions, then runs the same
 * Glide.with(context).load(uri).apply(...).into(imageView) chain.
 */
package com.briberel.video.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.baselib.device.ScreenUtils;

public class ImageLoaderUtil {

    static ImageLoaderUtil instance;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from creating two instances.
     */
    public static ImageLoaderUtil getInstance() {
        if (null == instance) {
            synchronized (ImageLoaderUtil.class) {
                if (null == instance) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    /**
     * uri is Object so any source Glide accepts, such as a URL string, Uri, File or resource id,
     * can be passed.
     */
    public void loadImage(Context context, Object uri, ImageView imageView) {
        // fitCenter scales the image to fit inside the view while keeping its aspect ratio.
        RequestOptions requestOptions = new RequestOptions().fitCenter();
        // Glide.with(context) ties the request to that context's lifecycle, and into cancels any
        // earlier request still pending on the same view.
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }
    public void loadImage(Context context, Object uri, ImageView imageView,int errId) {
        // errId is shown both while loading and if loading fails.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(errId).error(errId);
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }

    public void loadCircleImage(Context context, Object uri, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions().fitCenter().circleCrop();
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }

    public void loadRoundImage(Context context, Object uri, ImageView imageView, int border) {
        // border goes through ScreenUtils.dp2px before reaching GlideRoundTransform.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new GlideRoundTransform(context, ScreenUtils.dp2px(border)));
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }
    public void loadRoundImage(Context context, Object uri, ImageView imageView, int border,int errId) {
        RequestOptions requestOptions = new RequestOptions()
                .transform(new GlideRoundTransform(context, ScreenUtils.dp2px(border))).placeholder(errId).error(errId);
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }

    public void loadBlurryImage(Context context, Object uri, ImageView imageView, int radius, int blurRed) {

        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new BlurTransformation(radius, 3));
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }


}
