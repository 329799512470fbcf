// Replacement for sayyam's CarouselView library (com.synnapps:carouselview, not served by any
// registry): a ViewPager of pages made by a ViewListener, a row of indicator dots, and automatic
// paging every few seconds (pauseCarousel/stopCarousel end it). Only the members the tree calls.
package com.synnapps.carouselview;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.LinearLayout;

public class CarouselView extends FrameLayout {
    private static final long SLIDE_INTERVAL_MS = 3500;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewListener mViewListener;
    private int mPageCount;
    private boolean mAutoPlay = true;
    private int mIndicatorGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int mMarginHorizontal;
    private int mMarginVertical;

    private final Runnable mSlide = new Runnable() {
        @Override
        public void run() {
            if (mPageCount > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPageCount, true);
            }
            mHandler.postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set is passed only to FrameLayout, so none of the carousel attributes the
     * library reads from XML take effect in this stub. These include the slide interval, auto play
     * and the indicator colours.
     */
    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, mIndicatorGravity));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewListener == null ? 0 : mPageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mViewListener.setViewForPosition(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setViewListener(ViewListener listener) {
        mViewListener = listener;
        refresh();
    }

    public void setPageCount(int count) {
        mPageCount = Math.max(0, count);
        refresh();
    }

    public void setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        applyIndicatorLayout();
    }

    public void setIndicatorMarginHorizontal(int margin) {
        mMarginHorizontal = margin;
        applyIndicatorLayout();
    }

    public void setIndicatorMarginVertical(int margin) {
        mMarginVertical = margin;
        applyIndicatorLayout();
    }

    /** Stops the automatic paging for now. */
    public void pauseCarousel() {
        mHandler.removeCallbacks(mSlide);
    }

    /** Ends the automatic paging until pages are set again. */
    public void stopCarousel() {
        mAutoPlay = false;
        mHandler.removeCallbacks(mSlide);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mSlide);
    }

    private void refresh() {
        mPager.getAdapter().notifyDataSetChanged();
        mIndicator.removeAllViews();
        int size = (int) (7 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPageCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mIndicator.addView(dot, lp);
        }
        updateDots(mPager.getCurrentItem());
        mHandler.removeCallbacks(mSlide);
        if (mPageCount > 1 && mViewListener != null) {
            mAutoPlay = true;
        }
        if (mAutoPlay && mPageCount > 1) {
            mHandler.postDelayed(mSlide, SLIDE_INTERVAL_MS);
        }
    }

    private void updateDots(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The dot colours are fixed here: the selected dot is white and the others are
            // half-transparent white. The library's indicator instead takes its fill and page
            // colours from attributes.
            d.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    private void applyIndicatorLayout() {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        if (lp.gravity == mIndicatorGravity && lp.leftMargin == mMarginHorizontal
                && lp.topMargin == mMarginVertical) {
            return;
        }
        lp.gravity = mIndicatorGravity;
        lp.leftMargin = lp.rightMargin = mMarginHorizontal;
        lp.topMargin = lp.bottomMargin = mMarginVertical;
        mIndicator.setLayoutParams(lp);
    }
}
