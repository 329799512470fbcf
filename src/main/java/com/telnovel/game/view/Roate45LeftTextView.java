/*
 * Draws its text tilted 45 degrees counterclockwise about the view's center.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字向左旋转45度显示的TextView
 */
public class Roate45LeftTextView extends TextView {

	public Roate45LeftTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Roate45LeftTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Roate45LeftTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A negative angle turns counterclockwise; the rotation must precede super.onDraw so that
		// the text is drawn on the rotated canvas.
		canvas.rotate(-45, getMeasuredWidth()/2, getMeasuredHeight()/2);
		super.onDraw(canvas);
	}

}
