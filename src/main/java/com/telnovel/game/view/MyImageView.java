/*
 * Adds double-tap zoom and panning to a gallery image. A GestureDetector reads every touch: a
 * double tap switches between normal and 2x zoom around the tap point, scrolling pans only while
 * zoomed, and a confirmed single tap becomes a click. While zoomed, the view stops its parent from
 * taking over the touch, so a drag pans instead of paging the gallery.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 图集里的普通图片：双击放大两倍(以点击处为中心)，再双击还原；放大时可拖动。
 */
public class MyImageView extends ImageLoadView {

	private static final float ZOOM = 2f;

	/**
	 * Holds the fit-centre placement times the zoom, plus any pan; it is only used as the image
	 * matrix while zoomed.
	 */
	private final Matrix mMatrix = new Matrix();
	private final GestureDetector mDetector;
	/**
	 * Switched only by toggleZoom; it decides whether drags pan and whether the parent may
	 * intercept.
	 */
	private boolean mZoomed = false;

	/**
	 * Needs an Activity because the gesture detector is built from it here.
	 */
	public MyImageView(Activity activity) {
		super(activity);
		mDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				toggleZoom(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Returning false when not zoomed leaves the scroll to the rest of the touch
				// handling.
				if (!mZoomed) {
					return false;
				}
				// dx and dy are how far the finger moved since the last call, so the image is
				// shifted the opposite way to follow the finger.
				mMatrix.postTranslate(-dx, -dy);
				setImageMatrix(mMatrix);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Single taps become clicks only once a double tap is ruled out, so a double tap
				// does not also fire a click.
				return performClick();
			}
		});
	}

	public boolean isZoomed() {
		return mZoomed;
	}

	/**
	 * Does nothing until a drawable is set.
	 */
	void toggleZoom(float x, float y) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		if (!mZoomed) {
			// 先按FIT_CENTER的方式摆好再放大
			mMatrix.setRectToRect(new android.graphics.RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new android.graphics.RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			// Scaling about the tap point keeps the spot under the finger fixed; a tap at
			// (300,200) stays at (300,200) while the rest doubles.
			mMatrix.postScale(ZOOM, ZOOM, x, y);
			// Matrix scale type is needed for the image matrix to take effect.
			setSuperScaleType(ScaleType.MATRIX);
			setImageMatrix(mMatrix);
			mZoomed = true;
		} else {
			// Clearing the matrix drops any pan, so the next zoom starts from a fresh fit.
			mMatrix.reset();
			mZoomed = false;
			// Restores the scale type that the base view keeps as the user's choice.
			setSuperScaleType(getUserScaleType());
		}
	}

	/**
	 * Every event is fed to the gesture detector first, so double taps and scrolls are seen even
	 * when the base class also handles them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs first, before the zoom check and before the base class sees the event.
		boolean handled = mDetector.onTouchEvent(event);
		// 放大时自己处理拖动，不让Gallery翻页
		if (mZoomed && getParent() != null) {
			// While zoomed the ban lasts until the finger lifts or the gesture is cancelled, and
			// is lifted on that event.
			getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
					&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 点击由mDetector确认后触发，这里只让父类清掉按下状态
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		// Other events count as handled when either the detector or the base class used them.
		return handled || super.onTouchEvent(event);
	}
}
