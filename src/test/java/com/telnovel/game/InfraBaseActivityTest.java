/*
 * Drives ScrollBaseActivity with synthetic three-event flings and checks isFinishing to see
 * whether the swipe-back closed the screen. A rightward fling closes it. A leftward fling does
 * not. A fling over a view registered through addScorllableView does not either.
 */
package com.telnovel.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The swipe-back rule of ScrollBaseActivity, which every base screen (BaseActivity, ui.base.BaseActivity) stands on. */
@RunWith(RobolectricTestRunner.class)
public class InfraBaseActivityTest {

	/**
	 * Each fling shares one downtime t and spans 60 ms. Its move event passes through the
	 * midpoint, and y drifts only 10 pixels, so the gesture stays almost purely horizontal.
	 */
	private static void fling(ScrollBaseActivity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 305, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 310, 0));
	}

	@Test
	public void leftToRightFlingGoesBackButNotTheOtherWay() {
		ScrollBaseActivity a = Robolectric.buildActivity(ScrollBaseActivity.class).setup().get();
		// The leftward fling comes first, so a screen still open afterwards shows that direction
		// was ignored before the rightward fling finishes it.
		fling(a, 400, 20);
		assertFalse(a.isFinishing());
		fling(a, 20, 400);
		assertTrue(a.isFinishing());
	}

	@Test
	public void flingOverAScrollableViewStays() {
		ScrollBaseActivity a = Robolectric.buildActivity(ScrollBaseActivity.class).setup().get();
		View pager = new View(a);
		a.setContentView(pager);
		// The pager is both the whole content and the registered scrollable view, so the rightward
		// fling starts inside it.
		a.addScorllableView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		fling(a, 20, 400);
		assertFalse(a.isFinishing());
	}
}
