/*
 * Drives the state and swipe components inside Robolectric activities: a StateManager built over a
 * two-child page swaps its content for failure and no-network views and reports which state's view
 * was tapped, and a SwipeView wraps a list, reports refreshes and moves the list as a finger drags
 * it. Each test builds its own activity and page, so the tests share no state.
 */
package com.evnolin.android.component.state.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnolin.android.component.state.view.base.ViewStateEnum;
import com.evnolin.android.component.swipe.view.SwipeLayout;
import com.evnolin.android.component.swipe.view.SwipeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The state views switch a page between content, loading and failure; the swipe view refreshes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StateSwipeViewTest {

    @Test
    public void failedLoadHidesEveryContentViewAndRetryIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);
        page.addView(first);
        page.addView(second);
        activity.setContentView(page);
        List<ViewStateEnum> clicks = new ArrayList<>();
        // Clicks are collected in order; the listener receives the ViewStateEnum of the state
        // whose view was tapped, and the list is later checked as a whole.
        StateManager manager = StateManager.in(page).noNetwork(R.layout.sv_no_network).onClickListener(clicks::add).build();

        // Every child of the page, not only the first, is expected to become INVISIBLE, not GONE.
        manager.showLoadFail();
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());
        // The retry button is looked up in the page only after showLoadFail, and its click is
        // expected to report LOAD_FAIL.
        page.findViewById(R.id.retry).performClick();

        manager.showNoNetwork();
        page.findViewById(R.id.state_view_no_network).performClick();
        assertEquals("[LOAD_FAIL, NO_NETWORK]", clicks.toString());

        manager.showContent();
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    public void refreshingCallsTheRefreshListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        View list = new View(activity);
        page.addView(list);
        activity.setContentView(page);
        List<String> calls = new ArrayList<>();
        // Building the SwipeView reparents the list into the SwipeLayout, as the final assertion
        // checks.
        SwipeView swipe = SwipeView.with(list).onRefresh(() -> calls.add("refresh")).build();

        swipe.setRefreshing(true);
        assertTrue(swipe.getSwipeLayout().isRefreshing());
        // By the time refreshing is switched off, the listener is expected to have run exactly
        // once.
        swipe.setRefreshing(false);
        assertEquals("[refresh]", calls.toString());
        assertEquals(swipe.getSwipeLayout(), list.getParent());
    }

    @Test
    public void aSlowPullMovesTheListDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        View list = new View(activity);
        page.addView(list);
        activity.setContentView(page);
        SwipeLayout layout = SwipeView.with(list).onRefresh(() -> { }).build().getSwipeLayout();
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        // The layout gets an exact 480 by 800 size and position before any touch, so the drag acts
        // on a laid-out area.
        layout.measure(width, height);
        layout.layout(0, 0, 480, 800);

        long time = SystemClock.uptimeMillis();
        float y = 100;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        // One pixel past the scaled touch slop, so this first move already counts as a drag rather
        // than a tap.
        y += ViewConfiguration.get(activity).getScaledTouchSlop() + 1;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        // the finger goes on down one pixel a move, 40 pixels in all
        for (int i = 0; i < 40; i++) {
            y += 1;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Measured and laid out again before the list's top is read; the expected 20 is half of
        // the 40 one-pixel moves made after the slop was passed.
        layout.measure(width, height);
        layout.layout(0, 0, 480, 800);
        assertEquals(20, list.getTop());
    }
}
