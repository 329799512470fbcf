/*
 * Draws the loaded image clipped to a circle centered in the view. If a ring drawable is set, it
 * then draws the ring on top, stretched over the full view and not clipped.
 */
package com.telnovel.game.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telnovel.game.view.ImageLoadView;

/**
 * 圆形头像：图片按圆形裁剪，可在上面叠一层圆环（setCircleResource）。图片加载同 ImageLoadView。
 */
public class CircleImageView extends ImageLoadView {

	private final Path mClip = new Path();
	private Drawable mCircle;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 叠在头像上的圆环 */
	public void setCircleResource(int resId) {
		// A resId of 0 removes the ring; invalidate makes the change show on the next draw.
		mCircle = resId == 0 ? null : getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		mClip.reset();
		// The radius is half the shorter side: a 100x60 view gets a circle of radius 30 centered
		// at (50, 30).
		mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// save and restore limit the clip to the image drawing, so the ring drawn afterwards is
		// not cut to the circle.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
		if (mCircle != null) {
			// Bounds are set on every draw, so the ring follows size changes.
			mCircle.setBounds(0, 0, w, h);
			mCircle.draw(canvas);
		}
	}
}
