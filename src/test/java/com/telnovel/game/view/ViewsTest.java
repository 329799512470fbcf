package com.telnovel.game.view;

import android.app.Application;
import android.view.View;

import com.telnovel.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Rules of the shared views that the list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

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
		empty.setEmptyType(1);
		assertEquals(app.getString(R.string.views_empty_loading), empty.getText().toString());
		empty.performClick();
		assertEquals("no reload while loading", 0, clicks[0]);

		empty.setEmptyType(2);
		assertEquals(app.getString(R.string.views_empty_error), empty.getText().toString());
		empty.performClick();
		assertEquals(1, clicks[0]);

		empty.setEmptyRes(R.string.views_retry);
		empty.setEmptyType(3);
		assertEquals(app.getString(R.string.views_retry), empty.getText().toString());
		empty.setEmptyType(4);
		assertEquals(View.GONE, empty.findViewById(R.id.views_empty_text).getVisibility());
		empty.performClick();
		assertEquals(1, clicks[0]);
	}
}
