/*
 * Shows a list of image addresses as ViewPager pages, each loaded by ImageLoader into a
 * center-cropped ImageView, with a row of dots at the bottom marking the current page. setImages
 * copies the list, installs a fresh adapter, rebuilds the dots and restarts the timer. The
 * page-change listener keeps the dot highlight in step with both swipes and automatic moves. The
 * timer is one Runnable posted on a main-thread Handler; it moves one page forward and posts
 * itself again, wrapping from the last page to the first. Every restart removes the pending post
 * first, and detaching from the window removes it too.
 */
package com.galvono.taskbear.weight.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 显示图片地址列表（用 ImageLoader 加载），底部一排圆点指示当前页，
 * 自动播放时每隔 delayTime 毫秒翻到下一张，最后一张之后回到第一张。
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so task runs on the UI thread and may change the ViewPager
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the addresses given to setImages; the adapter, the dots and task all take their count
     * from here.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();

    private int delayTime = 2000;
    private boolean autoPlay = true;
    private OnBannerClickListener onBannerClickListener;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            // When autoPlay is off or there is at most one image, the task does not post itself
            // again, so the chain stops here.
            if (autoPlay && count > 1) {
                // The modulo wraps the last page back to the first: with 4 images, page 3 goes to
                // (3+1)%4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                // delayTime is read at every post, so a value from setDelayTime takes effect from
                // the next turn on.
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.bottomMargin = dp(8);
        addView(indicator, params);

        // Fires for swipes and for task's setCurrentItem alike, so the highlighted dot follows
        // both.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 指示器样式：1 圆点，0 不显示
     */
    public void setBannerStyle(int bannerStyle) {
        // Any value other than 0 shows the dots.
        indicator.setVisibility(bannerStyle == 0 ? GONE : VISIBLE);
    }

    /**
     * 自动翻页间隔（毫秒）
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    /**
     * 开始或停止自动播放
     */
    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Removing the pending post first keeps at most one task chain running, even when this is
        // called repeatedly, as setImages does.
        handler.removeCallbacks(task);
        if (autoPlay) {
            handler.postDelayed(task, delayTime);
        }
    }

    /**
     * 设置图片地址并从第一张开始显示
     */
    public void setImages(List<String> urls) {
        imageUrls.clear();
        imageUrls.addAll(urls);
        // A new adapter each time makes the ViewPager drop its old pages and start again at the
        // first one.
        viewPager.setAdapter(new BannerAdapter());
        initDots();
        selectDot(0);
        // Restarts the timer with the current setting, so the first automatic move comes a full
        // delayTime after the new images.
        isAutoPlay(autoPlay);
    }

    private void initDots() {
        indicator.removeAllViews();
        dots.clear();
        // With zero or one image no dots are built, so selectDot has nothing to colour and the row
        // stays empty.
        if (imageUrls.size() < 2) {
            return;
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
            dots.add(dot);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Opaque white marks the current page and half-transparent white the others; a
            // position beyond the dots leaves all of them dim.
            circle.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.get(i).setBackgroundDrawable(circle);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to nearest: 6 dp at density 1.5 gives (int)(9.0 + 0.5) =
        // 9 px, and 3 dp gives (int)(4.5 + 0.5) = 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending post so the handler stops turning pages of a view no longer in a
        // window.
        handler.removeCallbacks(task);
    }

    /**
     * Creates one ImageView per page on demand; instantiateItem returns the view itself, which is
     * why isViewFromObject compares by identity.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        // Reports the page one-based, as OnBannerClickListener documents: the
                        // first image is 1.
                        onBannerClickListener.OnBannerClick(v, position + 1);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
