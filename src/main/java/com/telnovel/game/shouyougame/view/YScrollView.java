/*
 * Extends ScrollView to report each scroll change to an OnScrollListener and to classify the
 * position as top, bottom or middle for an OnBorderListener. The border check runs only after
 * setScrollContentView supplies the content view, whose measured height is compared with the
 * visible height plus the scroll offset. Either listener may be left unset.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ScrollView;

public class YScrollView extends ScrollView {
    
    private OnScrollListener onScrollListener;
    
    private OnBorderListener onBorderListener;
    
    /**滚动内容*/
    private View contentView;
    
    private GestureDetector mGestureDetector;
    
    
    View.OnTouchListener mGestureListener;

    public YScrollView(Context context) {
        super(context);
    }
    
    public YScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
    
   
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        
        // The base class is called first so its scroll state is current before any listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        
        if (onScrollListener != null) {
            // The scroll listener gets the new top offset t on every change.
            onScrollListener.onScroll(t);
        }
        doOnBorderListener(t);
    }

    //setters
    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }
    
    public void setScrollContentView(View contentView) {
        this.contentView = contentView;
    }


    // listeners
    private void doOnBorderListener(int t) {
        // border listener
        final int scrollY = YScrollView.this.getScrollY();
        if (contentView != null) {
            // Top is checked before bottom, so content no taller than the view reports onTop at
            // offset 0, never onBottom.
            if (YScrollView.this.getScrollY() == 0) {
                if (onBorderListener != null) {
                    onBorderListener.onTop(scrollY);
                }
            } else if (contentView.getMeasuredHeight() <= YScrollView.this.getHeight() + scrollY) {
                if (onBorderListener != null) {
                    onBorderListener.onBottom(scrollY);
                }
            } else {
                if (onBorderListener != null) {
                    onBorderListener.onMiddle(YScrollView.this, scrollY);
                }
            }
            
        }
    }


    public interface OnScrollListener {

        public void onScroll(int scrollY);
    }


    public interface OnBorderListener {

        /**
         * Top of scrollview.
         */
        public void onTop(int scrollY);


        /**
         * Bottom of scrollview.
         */
        public void onBottom(int scrollY);


        /**
         * Middle of scrollview.
         */
        public void onMiddle(YScrollView view, int scrollY);
    }

}
