/*
 * A FrameLayout that acts as a vertical nested-scrolling child. It turns its own finger drags and
 * flings into scroll distances sent to a nested-scrolling parent, and scrolls nothing itself. On
 * ACTION_DOWN it starts a touch-type nested scroll, on each MOVE it offers the delta first as a
 * pre-scroll and then as unconsumed scroll, and on UP it measures velocity. A fast enough release
 * that the parent does not take as a pre-fling is played by ViewFlinger, an OverScroller stepped
 * once per animation frame that sends non-touch nested scrolls until it finishes or the parent
 * stops accepting them. The touch path and the flinger share the mScrollConsumed array and all
 * state on the UI thread.
 */
package com.evnolin.android.component.swipe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class NestedFrameLayout extends FrameLayout implements NestedScrollingChild2 {

    /**
     * Quintic ease-out: (t - 1)^5 + 1.
     */
    static final Interpolator sQuinticInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final static String TAG = "NestedFrameLayout";
    //debug
    private boolean mDebug = true;
    //active touch pointer id
    private int mActivePointerId = -1;

    /**
     * Created lazily by getScrollingChildHelper so it exists whenever it is first needed,
     * including from init.
     */
    private NestedScrollingChildHelper mScrollingChildHelper;
    /**
     * The minimum velocity for triggering fling.
     */
    private int mMinFlingVelocity;

    /**
     * The maximum velocity.
     */
    private int mMaxFlingVelocity;

    /**
     * The velocity tracker used to calculate the fling.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * The mScroller that generate the animation to trigger fling.
     */
    private ViewFlinger mViewFlinger;

    /**
     * Consume event array.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Compensate ACTION_MOVE with window offset.
     */
    private final int[] mOffsetInWindow = new int[2];
    /**
     * The total window shift applied to the copies of events fed to the velocity tracker, so that
     * velocity is measured in a frame that does not move. It is reset on each DOWN.
     */
    private final int[] mNestedOffsets = new int[2];
    /**
     * The last finger position in this view's coordinates, corrected for any shift of the view. A
     * delta is computed as last minus current, so a finger moving up gives a positive dy.
     */
    private int mLastX;
    private int mLastY;

    public NestedFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public NestedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public NestedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {
        // Fling limits and the flinger are set up at construction, so touch handling works
        // whether or not this view is inflated.
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mViewFlinger = new ViewFlinger();
        // The helper only finds a parent in startNestedScroll when nested scrolling is enabled, so
        // without this call no distance would be dispatched.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops any running fling, so a new gesture catches the content.
                mViewFlinger.stop();
                // When a nested parent accepts the scroll, returning true takes the gesture away
                // from child views and sends it to this view's onTouchEvent.
                return startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.clear();
                }
                // This ends only the touch-type nested scroll, so a fling already running as
                // non-touch keeps going.
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        // Velocity is tracked on this copy so that it can be shifted by the nested offsets without
        // changing the event other code sees.
        MotionEvent vtev = MotionEvent.obtain(event);


        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mDebug) {
                    Log.d(TAG, "ACTION_DOWN");
                    Log.d(TAG, "VelocityTracker ============================ ");
                }

                // Offsets start from zero for each gesture, so the offsetLocation call that
                // follows has no effect on DOWN.
                mNestedOffsets[0] = mNestedOffsets[1] = 0;
                vtev.offsetLocation(mNestedOffsets[0], mNestedOffsets[1]);

                mVelocityTracker.addMovement(vtev);

                mActivePointerId = event.getPointerId(0);
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                Log.d(TAG, "mLastY -->" + mLastY);
                // The copy is recycled here because this branch returns before the common recycle
                // at the end.
                vtev.recycle();
                return startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDebug) {
                    Log.d(TAG, "ACTION_MOVE");
                }
                if (mActivePointerId == -1) {
                    // no action.
                    break;
                }

                // get pointerId index.
                int actionIndex = event.findPointerIndex(mActivePointerId);
                if (actionIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=" + mActivePointerId + " in onInterceptTouchEvent");
                    break;
                }

                vtev.offsetLocation(mNestedOffsets[0], mNestedOffsets[1]);

                // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel
                // instead of truncating them.
                int x = (int) (event.getX(actionIndex) + 0.5f);
                int y = (int) (event.getY(actionIndex) + 0.5f);
                // For example, mLastY 300 and y 280 give dy 20, meaning the finger moved up 20 px.
                int dx = mLastX - x;
                int dy = mLastY - y;

                // Dispatch pre scroll event and then deal with scroll information by itself.
                if (dispatchNestedPreScroll(dx, dy, mScrollConsumed, mOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    // The parent may consume part of the distance; if dy is 20 and the parent
                    // takes 12, then 8 remains.
                    dx -= mScrollConsumed[0];
                    dy -= mScrollConsumed[1];
                    vtev.offsetLocation(mOffsetInWindow[0], mOffsetInWindow[1]);
                    // Updated the nested offsets.
                    mNestedOffsets[0] += mOffsetInWindow[0];
                    mNestedOffsets[1] += mOffsetInWindow[1];
                }

                // If a dispatch moved this view in the window, the finger's position in view
                // coordinates shifts with it. With y 280 and a view moved up 12 (offset -12),
                // mLastY becomes 292, so the next delta counts only real finger movement.
                mLastX = x - mOffsetInWindow[0];
                mLastY = y - mOffsetInWindow[1];

                // This view consumes nothing itself, so all remaining distance is reported to the
                // parent as unconsumed.
                if (dispatchNestedScroll(0, 0, dx, dy, mOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    mLastX -= mOffsetInWindow[0];
                    mLastY -= mOffsetInWindow[1];

                    vtev.offsetLocation(mOffsetInWindow[0], mOffsetInWindow[1]);
                    // Updated the nested offsets.
                    mNestedOffsets[0] += mOffsetInWindow[0];
                    mNestedOffsets[1] += mOffsetInWindow[1];
                }

                mVelocityTracker.addMovement(vtev);

                break;
            case MotionEvent.ACTION_UP:
                if (mDebug) {
                    Log.d(TAG, "ACTION_UP");
                }

                vtev.offsetLocation(mNestedOffsets[0], mNestedOffsets[1]);
                mVelocityTracker.addMovement(vtev);
                // 1000 gives pixels per second, capped at the platform's maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                // The sign is flipped to match dy, so a finger moving up at a raw -3000 gives vy
                // 3000 and logs "Velocity up".
                final float vy = -mVelocityTracker.getYVelocity(mActivePointerId);
                if (vy > 0) {
                    Log.d(TAG, "Velocity up");
                } else {
                    Log.d(TAG, "Velocity down");
                }
                if (Math.abs(vy) >= mMinFlingVelocity) {
                    // A parent that takes the pre-fling handles it alone. Otherwise the parent is
                    // told of the fling as consumed, and this view plays it itself.
                    if (!dispatchNestedPreFling(0, vy)) {
                        dispatchNestedFling(0, vy, true);

                        mViewFlinger.fling(0, (int) vy);
                        // The non-touch nested scroll starts before the flinger's first frame
                        // runs, because fling only posts the runnable.
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
                    }
                }

                mVelocityTracker.clear();
                // Only the touch-type scroll ends here, leaving the non-touch scroll started above
                // open for the flinger.
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.clear();
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
        }


        vtev.recycle();

        // Always returning true claims every gesture that reaches this view, so it keeps receiving
        // MOVE and UP.
        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Each NestedScrollingChild2 method delegates to the helper, which keeps a separate parent
        // for the touch and non-touch types.
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (mScrollingChildHelper == null) {
            mScrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return mScrollingChildHelper;
    }

    /**
     * Animation runnable for scrolling
     */
    class ViewFlinger implements Runnable {

        /**
         * The mScroller.
         */
        private OverScroller mScroller;

        /**
         * Interpolator for the mScroller.
         */
        Interpolator mInterpolator = sQuinticInterpolator;

        /**
         * Last fling position on the X-axis.
         */
        private int mLastFlingX;

        /**
         * Last fling position on the Y-axis.
         */
        private int mLastFlingY;

        public ViewFlinger() {
            // The scroller uses the quintic curve to ease each fling out.
            mScroller = new OverScroller(getContext(), sQuinticInterpolator);
        }

        @Override
        public void run() {

            Log.d(TAG, "run --> ");
            OverScroller scroller = mScroller;
            // computeScrollOffset advances the animation to the current time; the per-frame delta
            // is the current position minus the last one, so currY 150 after 120 gives dy 30.
            if (scroller.computeScrollOffset()) {
                // Calculate the scroll distances.
                int[] remainScroll = mScrollConsumed;
                int currX = scroller.getCurrX();
                int currY = scroller.getCurrY();
                int dx = currX - mLastFlingX;
                int dy = currY - mLastFlingY;
                mLastFlingX = currX;
                mLastFlingY = currY;
                Log.d(TAG, "dy --> " + dy);
                if (dispatchNestedPreScroll(dx, dy, remainScroll, null, ViewCompat.TYPE_NON_TOUCH)) {
                    dx -= remainScroll[0];
                    dy -= remainScroll[1];
                }

                // Frames with no vertical movement skip the dispatch. When the parent no longer
                // accepts the scroll, the fling is aborted.
                if (dy != 0) {
                    if (!dispatchNestedScroll(0, 0, dx, dy, null, ViewCompat.TYPE_NON_TOUCH)) {
                        stop();
                    }
                }

            }
            // After the abort above, isFinished is true, so stop runs here again instead of
            // reposting; otherwise one more frame is scheduled.
            if (scroller.isFinished()) {
                Log.d(TAG, "isFinished --> ");
                stop();
            } else {
                postOnAnimation();
            }
        }

        /**
         * @param velocityX Horizontal velocity of this fling.
         * @param velocityY Vertical velocity of this fling.
         */
        public void fling(int velocityX, int velocityY) {
            Log.d(TAG, "velocityY --> " + velocityY);
            // Every fling starts from origin 0,0 with unbounded limits, so only velocity decay
            // ends it, and mLastFling is reset so the first delta is measured from that origin.
            mLastFlingY = mLastFlingX = 0;
            mScroller.fling(0, 0, velocityX, velocityY,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            postOnAnimation();
        }

        /**
         * Re-posts this runnable for the next animation frame.
         */
        void postOnAnimation() {
            // Removing first keeps at most one copy of this runnable pending.
            NestedFrameLayout.this.removeCallbacks(this);
            ViewCompat.postOnAnimation(NestedFrameLayout.this, this);
        }

        void stop() {
            Log.d(TAG, "stop --> ");
            // Aborting the scroller, closing the non-touch nested scroll and dropping the pending
            // frame together end the fling, whether it finished, was cut off by the parent or was
            // caught by a new touch.
            mScroller.abortAnimation();
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            NestedFrameLayout.this.removeCallbacks(this);
        }
    }

    public void setDebug(boolean mDebug) {
        // This flag controls only the log calls wrapped in mDebug checks.
        this.mDebug = mDebug;
    }
}
