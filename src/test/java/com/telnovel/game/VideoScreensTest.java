package com.telnovel.game;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.view.TabBtnView;
import com.telnovel.game.view.media.core.BaseVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The video screens (J12-J16) as a user reaches them, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Runs the main looper until the condition holds (network answers come on other threads). */
	static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 300 && !c.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(c.call());
	}

	static Video video4001() {
		Video v = new Video();
		v.id = 4001;
		v.name = "星海远征 舰队副本通关演示";
		v.m3u8List.add(new M3u8(1, "http://video.example/media/4001-1.m3u8"));
		v.m3u8List.add(new M3u8(2, "http://video.example/media/4001-2.m3u8"));
		return v;
	}

	static Channel channel() {
		Channel c = new Channel();
		c.setId(80201);
		c.setName("副本");
		return c;
	}

	/** J12: the video tab's two tabs are named after the server's first two channel groups. */
	@Test
	public void videoTabShowsServerChannels() throws Exception {
		final Activity a = Robolectric.buildActivity(VideoMianActivity.class).setup().get();
		final TabBtnView tabs = (TabBtnView) a.findViewById(R.id.tab_btns);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().size() >= 2;
			}
		});
		assertEquals("端游", tabs.getSelectTitle(1));
		assertEquals("手游", tabs.getSelectTitle(2));
	}

	/** J13: the play page resumes at the history position and plays on; a quality switch keeps the position. */
	@Test
	public void playResumesFromHistoryAndSwitchesQuality() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		DBUtil.addHistory(cr, video4001(), channel(), 4000);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoPlayActivity.EXTRA_VIDEO, video4001()).putExtra(VideoPlayActivity.EXTRA_CHANNEL, channel());
		Activity a = Robolectric.buildActivity(VideoPlayActivity.class, in).setup().get();
		final BaseVideoView v = (BaseVideoView) a.findViewById(R.id.video_view);
		v.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.isPlaying();
			}
		});
		int p0 = v.getCurrentPosition();
		assertTrue(p0 >= 4000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(p0 + 1000, v.getCurrentPosition());
		v.onRateSelected(1, video4001().m3u8List.get(1));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.isPlaying();
			}
		});
		assertTrue(v.getCurrentPosition() >= p0 + 1000);
	}

	/** J16: a watched video is in the play record, a favourite in the collection's video tab. */
	@Test
	public void historyAndFavouritesShowStoredVideos() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		DBUtil.addHistory(cr, video4001(), channel(), 1000);
		DBUtil.addFavorite(cr, video4001(), channel());
		Activity r = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		assertEquals(1, ((GridView) r.findViewById(R.id.gridview)).getAdapter().getCount());
		Activity c = Robolectric.buildActivity(CollectionInformationActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) c.findViewById(R.id.video_collect_list);
		assertEquals(1, list.getAdapter().getCount());
	}

}
