package com.telnovel.game.view.media.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放器上调节亮度/音量时显示的竖条：灰色底，白色部分表示当前比例。
 */
public class VerticalProgressTipView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mProgress = 0f;

	public VerticalProgressTipView(Context context) {
		super(context);
	}

	public VerticalProgressTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 0 ~ 1 */
	public void setProgress(float progress) {
		mProgress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	public float getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		mPaint.setColor(0x66000000);
		canvas.drawRect(0, 0, w, h, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawRect(0, h * (1f - mProgress), w, h, mPaint);
	}
}
