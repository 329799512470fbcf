package com.telnovel.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Slips on the video screens. */
@RunWith(RobolectricTestRunner.class)
public class VideoSlipsTest {

	/** Offline videos runs one once-a-second refresh loop (its hooks ran twice: two inflations, two loops). */
	@Test
	public void offlineScreenPollsOnce() {
		OfflineManagementActivity o = Robolectric.buildActivity(OfflineManagementActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Handler poll = ReflectionHelpers.getField(o, "handler");
		int queued = 0;
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
				m = ReflectionHelpers.getField(m, "next")) {
			if (m.getTarget() == poll) {
				queued++;
			}
		}
		assertEquals(1, queued);
	}

	/** The storage line shows whole on one line (the usage bar beside it took half the width). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void offlineStorageLineShowsWhole() {
		OfflineManagementActivity o = Robolectric.buildActivity(OfflineManagementActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((TextView) o.findViewById(R.id.storage_space)).getLineCount());
	}
}
