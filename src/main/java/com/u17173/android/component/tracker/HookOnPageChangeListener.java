/*
 * Reports each ViewPager page selection to SmartTracker as a click event. The pager's description
 * is computed once at construction, and its Context is held only weakly, so the listener never
 * keeps it alive.
 */
package com.u17173.android.component.tracker;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.u17173.android.component.tracker.util.ViewInfo;

import java.lang.ref.WeakReference;

public class HookOnPageChangeListener implements ViewPager.OnPageChangeListener {

    public String mViewInfo;

    // View 一般是 Activity 的子 View
    // 防止解除关联，防止内存泄漏
    private WeakReference<Context> mContextRef;

    public HookOnPageChangeListener(ViewPager viewPager) {
        mViewInfo = ViewInfo.generate(viewPager);
        mContextRef = new WeakReference<>(viewPager.getContext());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        // The position comes first, then the pager description, so selecting page 2 yields
        // "onPageSelected:2" followed by the text from ViewInfo.generate.
        String viewInfo = "onPageSelected:" + position + mViewInfo;
        SmartTracker.getInstance().trackClick(context, viewInfo);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
