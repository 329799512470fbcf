/*
 * Turns horizontal flings on any subclassing activity into back and forward page actions. onCreate
 * builds a GestureDetector, and dispatchTouchEvent feeds it every touch event before normal
 * dispatch. onFling tests each gesture against the three thresholds and then calls overridable
 * hooks: canScrollBack/onScrollBack for a right swipe and canScrollForward/onScrollForward for a
 * left swipe. By default, back is enabled and goes through onBackPressed, while forward is
 * disabled and does nothing.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明: 控制页面滑动
 * 功能：向右滑动，页面退回到上一级；继承该activity需先
 * 调用canScrollForward方法看是否可以向下翻页 调用canScrollBack方法看是否可以向上翻页
 */
public class ScrollBaseActivity2 extends Activity {

	private final int FLING_MIN_DISTANCE = 100;
	private final int FLING_MIN_VELOCITY = 200;
	private final float Y_Distance = 100;

	// 页面面板手势操作
	private GestureDetector mGestureDetector;
	public Context mContext;
	
    //线程池
    public static final ExecutorService POOL = Executors.newFixedThreadPool(2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		

		// 控制面板手势
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A right swipe counts only if it moves more than 100 px right, faster than 200
				// px/s horizontally and less than 100 px vertically; e.g. dx=150, dy=40, vx=500
				// triggers back.
				float y_dis = Math.abs(e2.getY() - e1.getY());
				float x_dis = e2.getX() - e1.getX();
				if (x_dis > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY && y_dis < Y_Distance) {
					Log.i("MyGesture", "Fling");
					if (canScrollBack() && e1.getX() - e2.getX() < 0) {
						onScrollBack();
					}
				} else if (Math.abs(x_dis) > FLING_MIN_DISTANCE && canScrollForward() && e2.getX() - e1.getX() < 0) {
					onScrollForward();
				}
				// Returning false leaves the fling unconsumed, so the event can still reach the
				// views below.
				return false;
			}
		});
	}

	public boolean canScrollBack() {
		return true;
	};

	public boolean canScrollForward() {
		return false;
	};

	public void onScrollBack() {
		onBackPressed();
	}

	public void onScrollForward() {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mGestureDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
	}
}
