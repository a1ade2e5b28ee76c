/*
 * A RelativeLayout holding a full-size ViewPager, with a row of dots pinned to its bottom edge.
 * The chained setters only store state; show() builds the pager adapter and one dot per bean from
 * the current list, then starts the auto-advance runnable on a main-looper Handler. Each page
 * change repaints the dots, and the runnable keeps posting itself until show() restarts it or the
 * view leaves the window.
 */
package com.yq008.shunshun.ui.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through BannerBean images, moving on by itself every interval seconds, with
 * one dot per image (the current one solid). A tap on an image reports its index. Set it up with
 * the chained setters, then call show().
 */
public class BannerM extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(int paramInt);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Tied to the main looper, so the runnable moves the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by reference in setBannerBeanList; show() builds its dots from this list's size, so
     * set the list before calling show().
     */
    private List<BannerBean> beans = new ArrayList<BannerBean>();
    private Drawable defaultImage;
    /**
     * Opaque white by default: the fill of the current dot and the outline of the others.
     */
    private int indexColor = 0xffffffff;
    /**
     * Five seconds by default; setIntervalTime never lets it drop below one.
     */
    private int intervalSeconds = 5;
    private OnItemClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (beans.size() > 1) {
                // Wraps from the last page to the first: with 3 beans, page 2 moves to (2 + 1) % 3
                // = 0. With one bean or none the pager stays put, but the timer keeps running.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % beans.size());
            }
            // intervalSeconds is read again on each run, so a new interval takes effect after the
            // tick already pending.
            handler.postDelayed(this, intervalSeconds * 1000L);
        }
    };

    public BannerM(Context context) {
        this(context, null);
    }

    public BannerM(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // 8 dp above the bottom edge, converted with the screen density.
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        // Keeps the dots in step with manual swipes as well as with the timer.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(position);
            }
        });
    }

    public BannerM setBannerBeanList(List<BannerBean> beans) {
        this.beans = beans;
        return this;
    }

    /** The image shown for an entry that has no drawable of its own (and while its URL loads). */
    public BannerM setDefaultImageDrawable(Drawable drawable) {
        defaultImage = drawable;
        return this;
    }

    /** Horizontal gravity of the row of dots; a value without horizontal gravity centres it. */
    public BannerM setIndexPosition(int gravity) {
        // For example, Gravity.RIGHT keeps right alignment, while Gravity.TOP has no horizontal
        // bits and falls back to centred.
        dots.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) != 0 ? gravity : Gravity.CENTER_HORIZONTAL);
        return this;
    }

    public BannerM setIndexColor(int color) {
        indexColor = color;
        return this;
    }

    /** Seconds between two images. */
    public BannerM setIntervalTime(int seconds) {
        // A value of 0 or less becomes 1, so the timer never posts with no delay.
        intervalSeconds = Math.max(1, seconds);
        return this;
    }

    public BannerM setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read from the field each time it is called, so it follows whatever list is set
                // at that moment.
                return beans.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BannerBean bean = beans.get(position);
                // A bean's own drawable comes before its URL; with no drawable and a null or empty
                // URL, defaultImage is shown.
                if (bean.getImageDrawable() != null) {
                    image.setImageDrawable(bean.getImageDrawable());
                } else if (bean.getImg_url() != null && !bean.getImg_url().equals("")) {
                    // Glide loads the URL asynchronously and shows defaultImage as the placeholder
                    // until the image arrives.
                    Glide.with(getContext()).load(bean.getImg_url()).placeholder(defaultImage).into(image);
                } else {
                    image.setImageDrawable(defaultImage);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is captured per page, so the listener gets the index of
                            // that bean in the list.
                            listener.onItemClick(position);
                        }
                    }
                });
                // The page view itself is returned as the key object, which matches the identity
                // check in isViewFromObject.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clears dots from an earlier show(), so calling it again does not add a second set.
        dots.removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            // Each dot is an 8 dp square with 3 dp of space on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(new View(getContext()), lp);
        }
        // Marks the first dot before any page change has been reported.
        showDots(0);
        // Removes any tick still pending first, so repeated show() calls keep a single timer.
        handler.removeCallbacks(next);
        handler.postDelayed(next, intervalSeconds * 1000L);
    }

    private void showDots(int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A fresh oval for each dot: the current one is filled, and the others are drawn as a
            // 2-pixel ring in indexColor.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            if (i == current) {
                dot.setColor(indexColor);
            } else {
                dot.setStroke(2, indexColor);
            }
            dots.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable so it does not keep ticking after the view has left the
        // window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // The cast truncates: 8 dp at density 1.5 gives 12 px, and at density 1.33 gives 10 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
