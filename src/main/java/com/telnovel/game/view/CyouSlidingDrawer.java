/*
 * Extends the platform SlidingDrawer with a per-frame report of how far the drawer is pulled out
 * while a drag is in progress. Its own open, close and scroll listener types are wrapped into the
 * platform listeners. Between onScrollStarted and onScrollEnded, each draw computes the opened
 * position and reports it through onScrolling, but only when it differs from the last reported
 * value.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 抽屉控件：在系统SlidingDrawer上加了拖动过程中的位置回调(onScrolling)，
 * 调用者据此调整遮罩。位置是抽屉已拉出的像素数。
 */
@SuppressWarnings("deprecation")
public class CyouSlidingDrawer extends SlidingDrawer {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public interface OnDrawerScrollListener {
		void onScrollStarted();

		void onScrollEnded();

		void onScrolling(int position);
	}

	/**
	 * Kept as a field because both the platform wrapper and dispatchDraw call it.
	 */
	private OnDrawerScrollListener mScrollListener;
	/**
	 * True only between the start and end of a drag; it gates the reports in dispatchDraw.
	 */
	private boolean mScrolling;
	/**
	 * Last position sent to onScrolling; -1 never matches a real position, so the first frame of a
	 * drag is always reported.
	 */
	private int mLastPosition = -1;

	public CyouSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyouSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Wraps the listener for the platform; passing null removes it.
	 */
	public void setOnDrawerOpenListener(final OnDrawerOpenListener l) {
		super.setOnDrawerOpenListener(l == null ? null : new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				l.onDrawerOpened();
			}
		});
	}

	public void setOnDrawerCloseListener(final OnDrawerCloseListener l) {
		super.setOnDrawerCloseListener(l == null ? null : new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				l.onDrawerClosed();
			}
		});
	}

	/**
	 * The same listener is both stored and wrapped; passing null stops the start and end events,
	 * and dispatchDraw skips reports while the field is null.
	 */
	public void setOnDrawerScrollListener(OnDrawerScrollListener l) {
		mScrollListener = l;
		super.setOnDrawerScrollListener(l == null ? null : new SlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
				// Set before the listener runs, so draws from this drag onwards report positions.
				mScrolling = true;
				// Resets the last position so a drag that starts where the last one ended still
				// gets a first report.
				mLastPosition = -1;
				mScrollListener.onScrollStarted();
			}

			@Override
			public void onScrollEnded() {
				// After the end no more onScrolling calls are made until the next drag starts.
				mScrolling = false;
				mScrollListener.onScrollEnded();
			}
		});
	}

	/** 抽屉已拉出的距离 */
	public int getOpenedPosition() {
		View handle = getHandle();
		if (handle == null) {
			return 0;
		}
		// Measured from the bottom of the view to the bottom of the handle; with height 800 and
		// handle bottom 500 the position is 300, and with the handle at the bottom it is 0.
		return getHeight() - handle.getBottom();
	}

	/**
	 * Runs after each redraw of the children, which is when the handle has its new place during a
	 * drag.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The listener can be null here after setOnDrawerScrollListener(null).
		if (mScrolling && mScrollListener != null) {
			int position = getOpenedPosition();
			// Several draws at the same position produce only one report.
			if (position != mLastPosition) {
				mLastPosition = position;
				mScrollListener.onScrolling(position);
			}
		}
	}
}
