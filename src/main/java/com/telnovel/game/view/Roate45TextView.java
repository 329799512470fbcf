/*
 * A TextView whose text is drawn rotated 45 degrees clockwise about its centre.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字向右旋转45度显示的TextView(角标用)
 */
public class Roate45TextView extends TextView {

	public Roate45TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Roate45TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Roate45TextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The pivot uses integer halves of the measured size, so an 80x40 view turns about
		// (40,20); the background is drawn before onDraw and so stays unrotated.
		canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
