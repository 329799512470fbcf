package com.telnovel.game;

import android.content.Intent;
import android.widget.TextView;

import com.telnovel.game.view.TXVodPlayer.view.SuperVideoPlayer;
import com.telnovel.game.view.media.gamelive.GameLiveVideoView;
import com.telnovel.game.view.media.newsvideo.NewsVideoView;
import com.telnovel.game.view.media.core.BaseVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Video jobs through the screens as a user reaches them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Runs the main looper until the player leaves "preparing" (the playlist is read on a thread). */
	static void waitPrepared(BaseVideoView v) throws InterruptedException {
		for (int i = 0; i < 200 && (v.getCurrentState() == 1 || v.getCurrentState() == 0); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The full-screen VOD player starts at the given second, advances and finishes at the playlist's end. */
	@Test
	public void vodPlayerPlaysFromProgressToEnd() throws Exception {
		Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewVodPlayerActivity.class)
				.putExtra(NewVodPlayerActivity.VIDEO_URL, "http://video.example/media/301-1.m3u8")
				.putExtra(NewVodPlayerActivity.VIDEO_TITLE, "测试视频")
				.putExtra(NewVodPlayerActivity.PROGRESS, 2f);
		ActivityController<NewVodPlayerActivity> c = Robolectric.buildActivity(NewVodPlayerActivity.class, in).setup();
		SuperVideoPlayer p = (SuperVideoPlayer) c.get().findViewById(R.id.super_video_player);
		waitPrepared(p);
		assertTrue(p.isPlaying());
		assertEquals(10000, p.getDuration());
		int p0 = p.getCurrentPosition();
		assertTrue(p0 >= 2000 && p0 < 7000);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(p0 + 2000, p.getCurrentPosition());
		assertEquals("测试视频", ((TextView) p.findViewById(R.id.tv_media_controller_title)).getText().toString());
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		assertFalse(p.isPlaying());
		assertEquals(10f, p.getCurrentPlaybackTime(), 0.01f);
		c.pause().stop().destroy();
	}

	/** A news video kept offline opens its local file, as offline videos hands it (this storage's path holds a "-"). */
	@Test
	public void newsPlayerOpensCachedFile() throws Exception {
		String local = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "17173/video/a1/a1.m3u8").getPath();
		Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoNewsPlayActivity.class)
				.putExtra(VideoNewsPlayActivity.IS_CACHE, true)
				.putExtra(VideoNewsPlayActivity.INTENT_EXTRA_URL, local)
				.putExtra(VideoNewsPlayActivity.INTENT_EXTRA_TITLE, "测试视频")
				.putExtra(VideoNewsPlayActivity.INTENT_EXTRA_QUALITY, "1");
		assertTrue(local.contains("-"));
		ActivityController<VideoNewsPlayActivity> c = Robolectric.buildActivity(VideoNewsPlayActivity.class, in).setup();
		NewsVideoView v = (NewsVideoView) ((android.view.ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(local, v.getVideoUrl().getM3u8Url());
		c.pause().stop().destroy();
	}

	/** The live player plays a room's stream (with the signed-in "&masterId=" suffix) and never reaches an end. */
	@Test
	public void livePlayerKeepsPlaying() throws Exception {
		GameLiveVideoView v = new GameLiveVideoView(org.robolectric.RuntimeEnvironment.getApplication(), null);
		v.setTitle("星海远征 舰队战直播");
		v.setVideoUrl("http://video.example/media/5001-1.m3u8&masterId=7");
		v.start();
		waitPrepared(v);
		assertTrue(v.isPlaying());
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertTrue(v.isPlaying());
		assertTrue(v.getCurrentPosition() >= 30000);
		v.onActivityDestroy();
	}
}
