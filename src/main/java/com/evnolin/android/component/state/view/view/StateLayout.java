/*
 * A FrameLayout used as the placeholder that holds a view's content area. It adds no layout or
 * touch behavior of its own.
 */
package com.evnolin.android.component.state.view.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 每个视图的 content 内容占位符
 */
public class StateLayout extends FrameLayout {

    public StateLayout(Context context) {
        super(context);
        // Setting FrameLayout's default MATCH_PARENT params at construction gives the view
        // non-null LayoutParams, which ViewGroupUtil.swapLayoutParams needs when it writes width
        // and height into a container.
        setLayoutParams(generateDefaultLayoutParams());
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(generateDefaultLayoutParams());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both touch overrides pass straight to FrameLayout, so dispatch and interception behave as in
     * a plain FrameLayout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
