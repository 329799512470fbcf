/*
 * A Gallery that turns each fling into a single step to the next or previous item, instead of
 * scrolling by the fling's speed.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图集浏览用的Gallery：一次滑动只翻一页。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The step goes the way the finger moved, whatever the speed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 按方向只翻一页，不按速度连续滑过多张
		int keyCode = (e1 != null && e2 != null && e2.getX() > e1.getX()) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		// A finger moving right sends DPAD_LEFT, which steps to the previous item; when either
		// event is null the key is DPAD_RIGHT, so the gallery steps forward.
		onKeyDown(keyCode, null);
		return true;
	}
}
