// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the framework's
// pager (the support ViewPager) that also reports its motion to a tab bar (ITrackMotionScroll):
// scrolled pixels, the page width and the distance of the current move; the page selected; the
// scroll state.
package com.zenlanor.fz.syframework.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }

    public interface ITrackMotionScroll {
        void onTrackMotionScrolled(float positionOffset, float first, float now);

        void onTrackMotionSelected(int position);

        void onTrackMotionStateChanged(int state);
    }

    private OnPageChangeListener pageChangeListener;
    private float lastPosition;
    private int moveFrom;
    private int moveTo = -1;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the listener set before (the support pager's own listeners stay). */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public void registerTrackMotion(final ITrackMotionScroll track) {
        lastPosition = getCurrentItem();
        track.onTrackMotionSelected(getCurrentItem());
        addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float pos = position + positionOffset;
                int width = Math.max(1, getWidth());
                float delta = (pos - lastPosition) * width;
                lastPosition = pos;
                int pages = moveTo < 0 ? 1 : Math.max(1, Math.abs(moveTo - moveFrom));
                track.onTrackMotionScrolled(delta, width, pages * width);
            }

            @Override
            public void onPageSelected(int position) {
                track.onTrackMotionSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    moveTo = -1;
                    lastPosition = getCurrentItem();
                }
                track.onTrackMotionStateChanged(state);
            }
        });
    }

    /** Moves (smoothly) to the page, as a tap on a tab does. */
    public void setCurrentItemInternal(int index) {
        moveFrom = getCurrentItem();
        moveTo = index;
        setCurrentItem(index, true);
    }
}
