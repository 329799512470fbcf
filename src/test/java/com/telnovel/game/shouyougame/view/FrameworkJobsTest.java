/*
 * Checks that a tap on ViewPagerBar turns the framework ViewPager it is bound to, and that the
 * pager reports the new page to its change listener. The bar and the pager are stacked in a
 * vertical layout, the bar is given three tab titles and linked with setDependViewPager, and the
 * whole layout is measured and laid out at 300 by 440 so that a touch position maps onto a tab.
 * The tap is sent straight to the bar's onTouchEvent as a down followed by an up.
 */
package com.telnovel.game.shouyougame.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.ui.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Tabs: the mobile-game tab bar drives the framework pager, and the pager reports the page chosen. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {

    @Test
    public void tappingATabTurnsThePagerToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewPagerBar bar = new ViewPagerBar(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            // Three pages, one for each of the three tab titles given below.
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object o) { container.removeView((View) o); }
        });
        final List<Integer> selected = new ArrayList<Integer>();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int pixels) { }
            public void onPageSelected(int position) { selected.add(position); }
            public void onPageScrollStateChanged(int state) { }
        });
        // The bar takes the top 40 pixels and the pager the 400 pixels below it, both 300 wide.
        layout.addView(bar, 300, 40);
        layout.addView(pager, 300, 400);
        activity.setContentView(layout);
        bar.initViewPagerBar(new String[] {"全部", "期待", "上升"});
        bar.setDependViewPager(pager);
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 440);

        long t = SystemClock.uptimeMillis();
        // A down and up at x 250 of the 300-pixel bar with three tabs is expected to hit the third
        // tab, index 2.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 250, 20, 0));
        // The listener may also hold earlier selections, so only its last call is checked.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Integer.valueOf(2), selected.get(selected.size() - 1));
    }
}
