/*
 * Wraps an activity's content in a frame that a drag from the left edge can slide to the right. On
 * release, the content settles off the right edge if it moved rightward or passed the threshold,
 * and computeScroll finishes the activity once it arrives. attachToActivity must be called first:
 * until then touches are ignored, and scrollToFinishActivity calls finishActivity directly.
 * mFinishing carries the close decision from a release or from scrollToFinishActivity to the final
 * finish.
 */
package com.telnovel.game.ui.customview.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 类说明：滑动返回布局（SwipeBackActivityBase 所用）。
 * attachToActivity 把 Activity 的内容放进本布局；从左边缘向右拖过三分之一宽度（或快速甩动）即关闭 Activity。
 */
public class SwipeBackLayout extends FrameLayout {

	/** 拖动超过内容宽度的这一比例即关闭 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	private final ViewDragHelper mDragHelper;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	/**
	 * True while the content is sliding out; computeScroll finishes the activity only when this is
	 * set and the content has reached the right edge.
	 */
	private boolean mFinishing;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		// Only touches that start at the left edge can begin a drag.
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** 把 Activity 的根内容移入本布局 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		// The content must leave the decor before it is added here, because a view can have only
		// one parent.
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		// This layout becomes a child of the decor with the content inside it, so all touches to
		// the content pass through this layout first.
		decor.addView(this);
	}

	/** 开启或关闭滑动返回 */
	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** 把内容滑出屏幕并关闭 Activity */
	public void scrollToFinishActivity() {
		if (mContentView == null) {
			finishActivity();
			return;
		}
		mFinishing = true;
		// smoothSlideViewTo returns false when no movement is needed, and then the activity is
		// finished straight away; otherwise computeScroll drives the slide and finishes the
		// activity at its end.
		if (mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0)) {
			invalidate();
		} else {
			finishActivity();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		try {
			return mDragHelper.shouldInterceptTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			// The exception is swallowed and the event is not intercepted, so the child views
			// receive it.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		mDragHelper.processTouchEvent(event);
		// Consumes every event while the gesture is enabled, so the helper receives the rest of
		// the gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			// Keeps asking for frames while the settle animation is running.
			postInvalidateOnAnimation();
		} else if (mFinishing && mContentView != null && mContentView.getLeft() >= getWidth()) {
			// Runs only after settling ends with the content fully past the right edge; a settle
			// back to 0 leaves the activity open.
			finishActivity();
		}
	}

	private void finishActivity() {
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.finish();
			// Turns off the exit transition, because the content has already slid out.
			mActivity.overridePendingTransition(0, 0);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Captures only the content view, and only when the gesture began at the left edge.
			return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps left within 0 to width, so the content never moves left of its rest position
			// or past the right edge.
			return Math.min(getWidth(), Math.max(0, left));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Any rightward release velocity closes; otherwise the position decides. On a
			// 1080-pixel-wide layout, for example, the content must be past 324 pixels.
			boolean close = xvel > 0 || releasedChild.getLeft() > getWidth() * SCROLL_THRESHOLD;
			// Records the decision so computeScroll knows whether reaching the settle target
			// should finish the activity.
			mFinishing = close;
			mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
			invalidate();
		}
	}
}
