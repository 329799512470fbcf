/*
 * Base activity that turns horizontal flings into back and forward navigation. onCreate builds a
 * GestureDetector, and dispatchTouchEvent passes every touch through it before normal dispatch. A
 * qualifying fling calls onScrollBack or onScrollForward, and subclasses enable each direction
 * through canScrollBack and canScrollForward. Flings that start or end on views registered with
 * addScorllableView are left alone, so those views keep their own horizontal scrolling.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telnovel.game.util.L;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Use to handle the cusomized scroll gesture: scroll right to back, scroll left to forward, etc.
 */
@SuppressLint("Registered")
public class ScrollBaseActivity extends FragmentActivity {

    /**
     * The field is static, so one two-thread pool is shared by every subclass for the life of the
     * process.
     */
    public static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    public Context mContext;

    //~ Constants

    private final int FLING_MIN_DISTANCE = 100;
    /**
     * Besides the 100-pixel minimum distance above, a fling must also exceed this horizontal speed
     * in pixels per second.
     */
    private final int FLING_MIN_VELOCITY = 200;
    private final float Y_Distance = 100;

    private GestureDetector mGestureDetector;
    /**
     * Views whose visible area blocks the navigation gesture.
     */
    public Set<View> mScrollableViews = new HashSet<View>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Example: a fling from (50, 200) to (300, 240) gives x_dis 250 and y_dis 40, so
                // with enough horizontal speed it qualifies, and because it moved right it goes
                // back.
                float y_dis = Math.abs(e2.getY() - e1.getY());

                float x_dis = Math.abs(e2.getX() - e1.getX());

                L.d("Scroll gesture, y_dis: " + y_dis + ", x_dis: " + x_dis + ", velocityX: " + velocityX + ", velocityY: " + velocityY);

                if (x_dis > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY && y_dis < x_dis) {

                    // A fling that starts or ends inside a registered view is left to that view.
                    if (isInScrollView(e1) || isInScrollView(e2)) {
                        return false;
                    }

                    if (canScrollBack() && (e1.getX() - e2.getX() < 0)) {
                        // moved from left to right.
                        L.d("Can scroll back, and the scroll back event trigered");
                        onScrollBack();
                        return true;
                    } else if (canScrollForward() && (e1.getX() - e2.getX() > 0)) {
                        // moved from right to left.
                        L.d("Can scroll forward, and the scroll forward event trigered");
                        onScrollForward();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    public void addScorllableView(View view) {
        mScrollableViews.add(view);
    }

    /**
     * Back is enabled by default and forward is disabled; subclasses override these methods to
     * change that.
     */
    public boolean canScrollBack() {
        return true;
    }

    private boolean isInScrollView(MotionEvent ev) {
        for (View view : mScrollableViews) {
            Rect visRect = new Rect();
            // The visible rect is in view-local coordinates, so it is shifted by the view's
            // position in the window before it is compared with the event coordinates.
            view.getLocalVisibleRect(visRect);
            int[] locaWindow = new int[2];
            view.getLocationInWindow(locaWindow);
            visRect.offset(locaWindow[0], locaWindow[1]);
            if (visRect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    public boolean canScrollForward() {
        return false;
    }

    public void onScrollForward() {
        L.d("ScollBaseActivity onScrollBack");
    }

    public void onScrollBack() {
        L.d("ScollBaseActivity onScrollBack");
        // The default back action is the same as pressing the back key.
        onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fling that triggered navigation is consumed here and never reaches the child views;
        // all other events are dispatched normally.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

}
