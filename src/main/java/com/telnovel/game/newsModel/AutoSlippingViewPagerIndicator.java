/*
 * A horizontal row of dot ImageViews that marks which real page of the banner is showing. The
 * pager first sets the count, which rebuilds the row, then calls setCurrentPageIndicator on each
 * page change. A count of -1 means no count has been set yet, and out-of-range indices are logged
 * and ignored. The icon setters only store drawables, which are applied at the next refresh.
 */
package com.telnovel.game.newsModel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.util.L;

public class AutoSlippingViewPagerIndicator extends LinearLayout {
    private Context mContext;
    private int indicatorsCount = -1;
    private static String TAG = "AutoSlippingViewPagerIndicator";
    private Drawable indicatorNor;
    private Drawable indicatorSel;

    public AutoSlippingViewPagerIndicator(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSlippingViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        indicatorNor = context.getResources().getDrawable(R.drawable.icon_indicator_nor);
        indicatorSel = context.getResources().getDrawable(R.drawable.icon_indicator_sel);

    }

    /**
     * Negative counts are logged and ignored, keeping the previous count and dots; a count of 0
     * clears the row.
     */
    protected void setIndacatorCount(int count) {
        if (count < 0) {
            L.d(TAG, "setIndacatorCount  the argument count can not less than 0");
        } else {
            indicatorsCount = count;
            iniIndicators(count);
        }
    }

    public int getIndicatorCount() {
        return indicatorsCount;
    }

    /**
     * Dots share the width equally through weight 1 and start with the default normal resource,
     * not a custom icon, until the first refresh.
     */
    private void iniIndicators(int count) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < count; i++) {
            ImageView ivIndicator = new ImageView(mContext);
            ivIndicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1.0f));
            ivIndicator.setImageResource(R.drawable.icon_indicator_nor);
            addView(ivIndicator);
        }
    }

    /**
     * With 3 dots the valid indices are 0 to 2; 3 or -1 is only logged.
     */
    protected void setCurrentPageIndicator(int index) {
        if (indicatorsCount == -1) {
            L.d(TAG, "you must call setIndacatorCount() method first");
        } else if (index < 0 || index > indicatorsCount - 1) {
            L.d(TAG, "the argument index was out of bound," +
                    "the index value must more than 0 and less than allCount value");
        } else {
            refreshIndicator(index);
        }
    }

    /**
     * Every child is cast to ImageView, so no other kind of view may be added to this layout.
     */
    private void refreshIndicator(int index) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView ivAd = (ImageView) getChildAt(i);
            if (i == index) {
                ivAd.setImageDrawable(indicatorSel);
            } else {
                ivAd.setImageDrawable(indicatorNor);
            }
        }
    }

    protected void setIndicatorIcon(int indicatorNorRes, int indicatorSelRes) {
        indicatorNor = mContext.getResources().getDrawable(indicatorNorRes);
        indicatorSel = mContext.getResources().getDrawable(indicatorSelRes);

    }

    protected void setIndicatorIcon(Drawable indicatorNor, Drawable indicatorSel) {
        this.indicatorNor = indicatorNor;
        this.indicatorSel = indicatorSel;
    }

    protected void setIndicatorPaddings(int padding) {
        int indicatorCount = getChildCount();
        for (int i = 0; i < indicatorCount; i++) {
            View view = getChildAt(i);
            view.setPadding(padding, 0, padding, 0);
        }
    }

}
