/*
 * Shows its models as ViewPager pages built by the inner Pages adapter from the shared models
 * list. setBannerData replaces the list and jumps to page 0 without animation, and loadImage sets
 * the image loader and rebuilds the pages so each gets loaded. Pages makes one ImageView per
 * model, with the model's title as its content description, a tap listener, and a loader call when
 * a loader is set. The turn runnable reposts itself every INTERVAL milliseconds; startAutoPlay
 * starts it, detaching stops it and reattaching restarts it once auto-play was asked for.
 */
package com.briberel.video.widget.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one image page per model, swiped by hand or turned to the next every few seconds once
 * auto-play starts. The caller loads each page's image and hears about taps.
 */
public class XBanner extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    /**
     * The banner's own list: later changes to the caller's list do not reach the pages until
     * setBannerData runs again.
     */
    private final List<BannerModel> models = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private XBannerAdapter adapter;
    /**
     * Stays true once startAutoPlay has run, so a detached and reattached banner resumes turning.
     */
    private boolean autoPlay;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one page or none nothing turns, yet the runnable still reposts, so data with
            // more pages starts turning later. The last page wraps: with 3 models, page 2 goes to
            // (2 + 1) % 3 = 0.
            if (models.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setBannerData(List<? extends BannerModel> data) {
        models.clear();
        models.addAll(data);
        // Pages answers POSITION_NONE for each page, so all pages are rebuilt from the new list.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        // Pages built before a loader was set got no image; rebuilding them calls the loader for
        // each.
        pager.getAdapter().notifyDataSetChanged();
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing a pending turn first keeps repeated calls from running two chains of turns.
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /**
     * What a banner page shows: its image (anything the image loader takes) and its title.
     */
    public interface BannerModel {
        Object getXBannerUrl();

        String getXBannerTitle();
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // New data or a new loader rebuilds every page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page's key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BannerModel model = models.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(model.getXBannerTitle());
            image.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            if (adapter != null) {
                adapter.loadBanner(XBanner.this, model, image, position);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
