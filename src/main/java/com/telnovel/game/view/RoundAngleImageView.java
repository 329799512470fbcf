/*
 * Clips a network image view to rounded corners of 6dp. It can also notify a Handler once when an
 * image is shown: the handler, held in the base class's mHandler field, gets one MSG_IMAGE_LOADED
 * message on the first non-null drawable and is then cleared. Clipping is done in onDraw from the
 * view's current size.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 圆角网络图片(弹窗广告图)。通过 loadImage(url, handler) 加载时，
 * 网络图片显示出来后向 handler 发 what = MSG_IMAGE_LOADED(10000)。
 */
public class RoundAngleImageView extends ImageLoadView {

	/**
	 * The what value of the one-time message sent to the handler.
	 */
	public static final int MSG_IMAGE_LOADED = 10000;
	private static final float CORNER_DP = 6f;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The base class sets the drawable first, so when the handler hears of it the image is already
	 * in place.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 默认图走 setImageResource，这里只有加载出来的图片
		if (drawable != null && mHandler != null) {
			// Clearing the handler after sending makes this a one-time message; later drawables
			// send nothing.
			mHandler.sendEmptyMessage(MSG_IMAGE_LOADED);
			mHandler = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no size yet there is nothing to clip, so the base class draws as normal.
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// 6dp becomes 18px at density 3.0.
		float r = CORNER_DP * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, w, h);
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, r, r, Path.Direction.CW);
		// The save and restore keep the clip from reaching anything drawn on this canvas after the
		// view.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
