/*
 * Draws a vertical bar: a translucent dark background over the whole view, with a filled part
 * rising from the bottom in proportion to a progress that setProgress clamps to 0..100 and then
 * redraws.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 亮度/音量提示：竖向进度条，progress 0~100。
 */
public class VerticalProgressTipView extends View {

	private int mProgress;
	private final Paint mPaint = new Paint();

	public VerticalProgressTipView(Context context) {
		super(context);
	}

	public VerticalProgressTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Values are clamped so the fill never leaves the view: 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		mPaint.setColor(0x66000000);
		canvas.drawRect(0, 0, w, h, mPaint);
		mPaint.setColor(0xffffd744);
		// This is the top edge of the fill: with h 200 and progress 30 it is 200 - 60 = 140, so
		// the bottom 60 pixels are filled.
		canvas.drawRect(0, h - h * mProgress / 100f, w, h, mPaint);
	}
}
