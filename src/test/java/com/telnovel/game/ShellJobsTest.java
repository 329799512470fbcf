package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and shell jobs (J1-J5): splash, main tabs, deep links, push clicks, self-update, ads. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	/** J3: a vendor push click hands its body to the main screen and closes the click page. */
	@Test
	public void vendorPushClickOpensTheMainScreenWithTheMessage() {
		Intent click = new Intent().putExtra("body", "{\"display_type\":\"notification\"}");
		Activity page = Robolectric.buildActivity(ThirdpushActivity.class, click).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("com.telnovel.game.MainActivityNew", next.getComponent().getClassName());
		assertEquals("{\"display_type\":\"notification\"}", next.getStringExtra("THIRD_PUSH_MESSAGE"));
		assertTrue(page.isFinishing());
	}

	/** J3: a click without a message opens nothing and only closes the click page. */
	@Test
	public void vendorPushClickWithoutBodyOnlyCloses() {
		Activity page = Robolectric.buildActivity(ThirdpushActivity.class, new Intent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(page).getNextStartedActivity());
		assertTrue(page.isFinishing());
	}
}
