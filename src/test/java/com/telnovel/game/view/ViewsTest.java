/*
 * Checks the rules of the shared list views on their own, outside any screen: the masked logo
 * image, the empty-state view, XListView's refresh and load-more callbacks, and the auto-sliding
 * banner. Each test builds its view from the application context and drives it directly with
 * clicks, touch events or main-looper time.
 */
package com.telnovel.game.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.telnovel.game.R;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the shared views that the list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/** A game's logo under its icon mask (the default icon) shows the loaded picture, not the mask. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aMaskedLogoShowsItsPicture() {
		CornerRectangleImageView logo = new CornerRectangleImageView(RuntimeEnvironment.getApplication());
		logo.setIconMask(R.drawable.global_game_default_icon);
		logo.setImageDrawable(new ColorDrawable(Color.RED));
		logo.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		logo.layout(0, 0, 100, 100);
		// The logo is drawn into a 100 by 100 bitmap with native graphics, and the centre pixel
		// must be the red picture rather than the mask drawable.
		Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		logo.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(50, 50));
	}

	@Test
	public void emptyViewSwitchesStatesAndRetriesOnlyAfterFailure() {
		Application app = RuntimeEnvironment.getApplication();
		NormalEmptyView empty = new NormalEmptyView(app, null);
		final int[] clicks = { 0 };
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		// Type 1 is the loading state: it shows the loading string, and clicks do not reach the
		// listener.
		empty.setEmptyType(1);
		assertEquals(app.getString(R.string.views_empty_loading), empty.getText().toString());
		empty.performClick();
		assertEquals("no reload while loading", 0, clicks[0]);

		// Type 2 is the error state, the one in which a click reaches the listener.
		empty.setEmptyType(2);
		assertEquals(app.getString(R.string.views_empty_error), empty.getText().toString());
		empty.performClick();
		assertEquals(1, clicks[0]);

		// A custom text set beforehand replaces the type 3 message, while type 4 hides the text
		// view and ignores clicks again.
		empty.setEmptyRes(R.string.views_retry);
		empty.setEmptyType(3);
		assertEquals(app.getString(R.string.views_retry), empty.getText().toString());
		empty.setEmptyType(4);
		assertEquals(View.GONE, empty.findViewById(R.id.views_empty_text).getVisibility());
		empty.performClick();
		assertEquals(1, clicks[0]);
	}

	@Test
	public void listRefreshesOnEachStartLoadsMoreOnceAndStopsAtTheEnd() {
		Application app = RuntimeEnvironment.getApplication();
		XListView list = new XListView(app);
		final List<String> calls = new ArrayList<String>();
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(XListView listView) {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore(XListView listView) {
				calls.add("more");
			}
		});
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		new FrameLayout(app).addView(list);

		list.startRefresh();
		// a second start while refreshing refreshes again (the player's comments once its video is known)
		list.startRefresh();
		assertTrue(list.isRefreshing());
		assertEquals(XListViewHeaderNew.STATE_REFRESHING, list.mHeaderView.getState());
		// stopRefresh ends the refresh and leaves the header in its success state.
		list.stopRefresh();
		assertFalse(list.isRefreshing());
		assertEquals(XListViewHeaderNew.STATE_SUCC, list.mHeaderView.getState());

		// Load-more is enabled so the footer is present; findFooter takes it from the adapter's
		// last position.
		list.setPullLoadEnable(true);
		XListViewFooter more = findFooter(list);
		// The second click comes while loading is still in progress and is ignored; after
		// stopLoadMore the next click loads again, and once load-more is disabled clicks do
		// nothing, so two "more" calls in all.
		more.performClick();
		more.performClick();
		list.stopLoadMore();
		more.performClick();
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		more.performClick();
		assertEquals(Arrays.asList("refresh", "refresh", "more", "more"), calls);
	}

	/** A banner pressed, whose touch the list then takes over (cancel), plays on. */
	@Test
	public void bannerPlaysOnAfterAPressTheListTakesOver() {
		// Two pages with auto sliding on; a down followed by a cancel on the inner pager must not
		// leave sliding stopped.
		AutoSlippingViewPager banner = new AutoSlippingViewPager(RuntimeEnvironment.getApplication());
		banner.setViews(Arrays.asList(new HeaderImageInfo(), new HeaderImageInfo()));
		banner.setCurrentPage(0);
		banner.setAutoSlipping(true);
		ViewPager pager = (ViewPager) banner.findViewById(R.id.my_view_pager);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		// Six seconds of main-looper time are enough for the banner to move on, ending at item 2.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(2, pager.getCurrentItem());
	}

	/**
	 * Takes the footer through the wrapping HeaderViewListAdapter, where it sits at the last
	 * position.
	 */
	private static XListViewFooter findFooter(XListView list) {
		android.widget.HeaderViewListAdapter a = (android.widget.HeaderViewListAdapter) list.getAdapter();
		return (XListViewFooter) a.getView(a.getCount() - 1, null, list);
	}
}
