/*
 * Drives a NewsVideoView under Robolectric through one playback of a two-segment local HLS
 * playlist: start resumes from a preset position, then pause, a seek while paused, and start again
 * until playback completes. After each step the main looper is idled so that queued player
 * callbacks run. The test then checks the state, the position and the order of the listener events
 * recorded in a shared list.
 */
package com.telnovel.game.view.media;

import android.app.Application;

import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.newsvideo.NewsVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The player core plays, pauses, seeks and reports completion on a short local file. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCoreTest {

	@Test
	public void playsPausesSeeksAndCompletes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a 10-second local playlist, as an offline download leaves it
		File clip = new File(app.getCacheDir(), "clip.m3u8");
		FileWriter w = new FileWriter(clip);
		w.write("#EXTM3U\n#EXTINF:5.0,\n0.ts\n#EXTINF:5.0,\n1.ts\n#EXT-X-ENDLIST\n");
		w.close();
		String url = "file://" + clip.getAbsolutePath();
		NewsVideoView player = new NewsVideoView(app);
		final List<String> events = new ArrayList<String>();
		player.setPlayerEventListener(new BaseVideoView.PlayerEventAdapter() {
			@Override
			public void onPrepared() {
				events.add("prepared");
			}

			@Override
			public void onStart() {
				events.add("start");
			}

			@Override
			public void onPaused() {
				events.add("paused");
			}

			@Override
			public void onCompleted() {
				events.add("completed");
			}
		});
		player.setVideoUrl(url);
		// Set before start, so playback resumes at 2000 ms, as the position check below expects.
		player.setLastPlayPosition(2000);
		player.start();
		ShadowLooper.idleMainLooper();
		assertEquals(BaseVideoView.STATE_PLAYING, player.getCurrentState());
		assertTrue(player.isPlaying());
		// resumed at 2000 ms; the clock may have moved on a little while the looper ran
		assertTrue(player.getCurrentPosition() >= 2000 && player.getCurrentPosition() < 3500);

		player.pause();
		assertEquals(BaseVideoView.STATE_PAUSED, player.getCurrentState());
		player.seekTo(8000);
		ShadowLooper.idleMainLooper();
		assertEquals(8000, player.getCurrentPosition());

		player.start();
		// From 8000 ms, the last 2000 ms of the 10-second clip (two 5-second segments) fit inside
		// the 3 seconds the looper is advanced, so playback reaches completion.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETED, player.getCurrentState());
		// The seek adds no event, and prepared is recorded only once, so the second start does not
		// prepare again.
		assertEquals("[prepared, start, paused, start, completed]", events.toString());
		assertTrue(player.getAccumulativePlayDuration() >= 2000);
	}
}
