package com.telnovel.game;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.myhistoryandsubscribe.MyGameLiveHistoryAndSubscribedActivity;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.TabBtnView;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.core.ControllerVideoView;
import com.zenlanor.platformsdk.PassportActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video screens as a user reaches them, against the stub server.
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

	/** Builds the next activity the app started of the given class (the user lands on it). */
	static <T extends Activity> T next(Class<T> c) {
		Intent in;
		while ((in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (c.getName().equals(in.getComponent().getClassName())) {
				return Robolectric.buildActivity(c, in).setup().get();
			}
		}
		throw new AssertionError("not started: " + c.getSimpleName());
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

	/** The video tab's two tabs are named after the server's first two channel groups; a column lists its videos. */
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
		// the first column lists its videos (the featured one heads the list)
		waitFor(() -> shows(a.getWindow().getDecorView(), "魔域战记 城战精彩瞬间"));
	}

	static boolean shows(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return v.isShown();
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The subscription centre opens on the recommended column's channels; one subscribed there is listed in 我的订阅. */
	@Test
	public void subscriptionCentreListsSubscribedInMine() throws Exception {
		Activity a = Robolectric.buildActivity(AllChannelListActivity.class).setup().get();
		final ListView rows = (ListView) a.findViewById(R.id.list_subchannel);
		waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.iv_scrb).performClick();
		((ListView) a.findViewById(R.id.list_channel)).performItemClick(null, 0, 0); // 我的订阅
		waitFor(() -> rows.getAdapter().getCount() == 1 && "手游攻略".equals(((Channel) rows.getAdapter().getItem(0)).getName()));
	}

	/** A channel's page from the subscription centre: its subscribe bar subscribes the channel and goes away. */
	@Test
	public void channelPageSubscribeBarSubscribes() throws Exception {
		Activity a = Robolectric.buildActivity(AllChannelListActivity.class).setup().get();
		final ListView rows = (ListView) a.findViewById(R.id.list_subchannel);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		Activity c = next(ChannelVideoListActivity.class);
		assertEquals(android.view.View.VISIBLE, c.findViewById(R.id.rl_add_sub).getVisibility());
		c.findViewById(R.id.iv_add_sub).performClick();
		assertEquals(android.view.View.GONE, c.findViewById(R.id.rl_add_sub).getVisibility());
		assertTrue(DBUtil.isSubed(c.getContentResolver(), 80201));
	}

	/** A channel with child columns shows 分类, which opens its tree; a child there lists its own videos, with no subscribe bar. */
	@Test
	public void channelCategoryTreeListsChildVideos() throws Exception {
		Activity a = Robolectric.buildActivity(AllChannelListActivity.class).setup().get();
		final ListView rows = (ListView) a.findViewById(R.id.list_subchannel);
		waitFor(() -> ((ListView) a.findViewById(R.id.list_channel)).getAdapter().getCount() == 6);
		((ListView) a.findViewById(R.id.list_channel)).performItemClick(null, 5, 0); // 游戏专栏
		waitFor(() -> rows.getAdapter().getCount() == 1 && "星海远征".equals(((Channel) rows.getAdapter().getItem(0)).getName()));
		rows.performItemClick(null, 0, 0);
		final ChannelVideoListActivity c = next(ChannelVideoListActivity.class);
		assertEquals(View.VISIBLE, c.findViewById(R.id.rl_add_sub).getVisibility());
		c.findViewById(R.id.iv_fenlei).performClick();
		waitFor(() -> c.el_tree.getExpandableListAdapter().getGroupCount() == 2);
		c.el_tree.getExpandableListAdapter().getGroupView(1, false, null, c.el_tree).performClick(); // 新手
		waitFor(() -> shows(c.getWindow().getDecorView(), "星海远征 新手第一天"));
		// a child column offers no subscribe bar, also once the user leaves the app and comes back
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(c);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(c);
		assertEquals(View.GONE, c.findViewById(R.id.rl_add_sub).getVisibility());
	}

	/** The play page resumes at the history position and plays on; a quality switch keeps the position; related videos show. */
	@Test
	public void playResumesFromHistoryAndSwitchesQuality() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		DBUtil.addHistory(cr, video4001(), channel(), 4000);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoPlayActivity.EXTRA_VIDEO, video4001()).putExtra(VideoPlayActivity.EXTRA_CHANNEL, channel());
		final Activity a = Robolectric.buildActivity(VideoPlayActivity.class, in).setup().get();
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
		// below the player, the related videos of the same column
		waitFor(() -> a.findViewById(R.id.ll_relate_video).getVisibility() == android.view.View.VISIBLE);
		// the grid takes the width, so its cells show
		waitFor(() -> a.findViewById(R.id.tl_table).getWidth() > 0);
	}

	/** A video page the user left after its video ended opens no next video when the auto-play delay runs out. */
	@Test
	public void aPageLeftAfterItsVideoEndedOpensNoNextVideo() throws Exception {
		Video next = video4001();
		next.id = 4021;
		Channel ch = channel();
		ch.setVideos(new java.util.ArrayList<Video>(java.util.Arrays.asList(video4001(), next)));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoPlayActivity.EXTRA_VIDEO, video4001()).putExtra(VideoPlayActivity.EXTRA_CHANNEL, ch);
		org.robolectric.android.controller.ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, in).setup();
		final Activity a = c.get();
		final BaseVideoView v = (BaseVideoView) a.findViewById(R.id.video_view);
		v.start();
		waitFor(() -> v.isPlaying());
		// the video (10 s) ends: its prompt offers the next one, which plays by itself 10 s later
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertTrue(a.findViewById(R.id.v_media_ask_next) != null);
		a.onBackPressed();
		c.pause().stop().destroy();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A video opened by its id (a push, a link) lists its related videos once its detail is in. */
	@Test
	public void videoOpenedByIdShowsRelatedVideos() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra("i", "4001").putExtra("s", "/ops/video/");
		final Activity a = Robolectric.buildActivity(VideoPlayActivity.class, in).setup().get();
		waitFor(() -> a.findViewById(R.id.ll_relate_video).getVisibility() == android.view.View.VISIBLE);
	}

	/** The game banner under a video of a game not yet out: 订阅游戏 subscribes the game and turns 已订阅 (disabled). */
	@Test
	public void videoGameBannerSubscribes() throws Exception {
		com.telnovel.game.util.SystemProperty.SC_PAGE_AD_DOWNLOAD = true; // the server's page_AD_download, as after the start
		try {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
					.putExtra("i", "4008").putExtra("s", "/ops/video/");
			final Activity a = Robolectric.buildActivity(VideoPlayActivity.class, in).setup().get();
			waitFor(() -> shows(a.getWindow().getDecorView(), "订阅游戏"));
			android.widget.Button b = (android.widget.Button) a.findViewById(R.id.ib_button);
			b.performClick();
			assertEquals("已订阅", b.getText().toString());
			assertTrue(!b.isEnabled() && com.telnovel.game.util.MyDBUtils.getInstance(a).isSubRel(1003));
		} finally {
			com.telnovel.game.util.SystemProperty.SC_PAGE_AD_DOWNLOAD = false;
		}
	}

	/** A game video that has ended, its replay prompt up, plays again from the controller's play button and ends again. */
	@Test
	public void anEndedVideoPlaysAgainFromItsPlayButton() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoPlayActivity.EXTRA_VIDEO, video4001()).putExtra(VideoPlayActivity.EXTRA_CHANNEL, channel());
		Activity a = Robolectric.buildActivity(VideoPlayActivity.class, in).setup().get();
		final BaseVideoView v = (BaseVideoView) a.findViewById(R.id.video_view);
		v.start();
		waitFor(() -> v.isPlaying());
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETED, v.getCurrentState());
		a.findViewById(R.id.iv_media_controller_play).performClick();
		assertTrue(v.isPlaying());
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETED, v.getCurrentState());
		a.findViewById(R.id.v_media_ask_replay).performClick();
		assertTrue(v.getCurrentState() != BaseVideoView.STATE_PLAYBACK_COMPLETED);
	}

	/** Full screen shows the video alone, the page's header 视频 gone; back to portrait the page is back. */
	@Test
	public void fullScreenShowsTheVideoAlone() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoPlayActivity.EXTRA_VIDEO, video4001()).putExtra(VideoPlayActivity.EXTRA_CHANNEL, channel());
		Activity a = Robolectric.buildActivity(VideoPlayActivity.class, in).setup().get();
		a.findViewById(R.id.iv_media_controller_display).performClick();
		ShadowLooper.idleMainLooper();
		android.view.View v = a.findViewById(R.id.video_view);
		assertEquals(((android.view.View) v.getParent()).getHeight(), v.getHeight());
		assertEquals(android.view.View.GONE, a.findViewById(R.id.header).getVisibility());
		a.onBackPressed();
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.header).getVisibility());
	}

	/** A watched video is in the play record, a favourite in the collection's video tab with its upload time. */
	@Test
	public void historyAndFavouritesShowStoredVideos() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		Video v = video4001();
		v.addTime = "2025-12-17 17:46:40";
		DBUtil.addHistory(cr, v, channel(), 1000);
		DBUtil.addFavorite(cr, v, channel());
		Activity r = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		assertEquals(1, ((GridView) r.findViewById(R.id.gridview)).getAdapter().getCount());
		Activity c = Robolectric.buildActivity(CollectionInformationActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) c.findViewById(R.id.video_collect_list);
		assertEquals(1, list.getAdapter().getCount());
		// the favourite's own time (favorite.addTime) is not the video's
		assertEquals("2025-12-17 17:46:40", ((Video) list.getAdapter().getItem(0)).addTime);
	}

	/** A video played from the play record shows its upload time, not the time it was stored. */
	@Test
	public void playRecordKeepsUploadTime() {
		Video v = video4001();
		v.addTime = "2025-12-17 17:46:40";
		DBUtil.addHistory(RuntimeEnvironment.getApplication().getContentResolver(), v, channel(), 1000);
		Activity r = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		((GridView) r.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("2025-12-17 17:46:40", ((Video) in.getSerializableExtra("extra_video")).addTime);
	}

	/** A game's live rooms show with no loading text over them; a game with no rooms shows 暂无内容. */
	@Test
	public void gameLiveListShowsRoomsOrEmpty() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoLiveListActivity.class).putExtra("game_code", "1001");
		final android.view.View rooms = Robolectric.buildActivity(VideoLiveListActivity.class, in).setup().get().getWindow().getDecorView();
		waitFor(() -> shows(rooms, "星海远征 舰队战直播"));
		assertTrue(!shows(rooms, "正在加载…"));
		in = new Intent(RuntimeEnvironment.getApplication(), VideoLiveListActivity.class).putExtra("game_code", "1002");
		final android.view.View none = Robolectric.buildActivity(VideoLiveListActivity.class, in).setup().get().getWindow().getDecorView();
		waitFor(() -> shows(none, "暂无内容"));
	}

	/** The 直播 page's answers (its channels, its rooms) that come after the video screen was left build nothing on it. */
	@Test
	public void liveTabAnswersAfterLeavingDoNothing() throws Exception {
		org.robolectric.android.controller.ActivityController<VideoMianActivity> c = Robolectric.buildActivity(VideoMianActivity.class).setup();
		final android.support.v4.app.FragmentActivity a = c.get();
		waitFor(() -> a.getSupportFragmentManager().getFragments().size() >= 2);
		assertTrue(!liveListShown(a));
		a.findViewById(R.id.btn_right).performClick(); // 手游: its second page is 直播
		// one task at a time, so the screen is left as soon as the page is made, its requests still unanswered
		for (int i = 0; i < 3000 && !liveListShown(a); i++) {
			if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
				Thread.sleep(2);
			} else {
				shadowOf(android.os.Looper.getMainLooper()).runOneTask();
			}
		}
		assertTrue(liveListShown(a));
		c.pause().stop().destroy(); // left before its requests were answered
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	static boolean liveListShown(android.support.v4.app.FragmentActivity a) {
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			for (android.support.v4.app.Fragment p : f.getChildFragmentManager().getFragments()) {
				if (p instanceof com.telnovel.game.fragment.VideoLiveList2Fragment && p.getView() != null) {
					return true;
				}
			}
		}
		return false;
	}

	/** A live room plays and, signed out, lands in the local history; signed in, subscribe follows its anchor. */
	@Test
	public void liveRoomPlaysIsRememberedAndSubscribed() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
				.putExtra(LivePlayActivity.GAME_LIVE_ROOMID, "2173019002").putExtra(LivePlayActivity.GAME_LIVE_TYPE, 0);
		Activity a = Robolectric.buildActivity(LivePlayActivity.class, in).setup().get();
		final BaseVideoView v = (BaseVideoView) a.findViewById(R.id.svv);
		waitFor(() -> v.isPlaying());
		Activity h = Robolectric.buildActivity(MyGameLiveHistoryAndSubscribedActivity.class).setup().get();
		h.findViewById(R.id.video_live_hs_tab_history).performClick();
		assertEquals(1, ((ListView) h.findViewById(R.id.video_collect_list)).getAdapter().getCount());
		// signed out, subscribe asks to sign in; signed in, a second tap follows the anchor
		final ImageView sub = (ImageView) a.findViewById(R.id.iv_media_controller_subscribe);
		sub.performClick();
		Activity login = next(PassportActivity.class);
		((EditText) login.findViewById(android.R.id.text1)).setText("reader01");
		((EditText) login.findViewById(android.R.id.text2)).setText("123456");
		login.findViewById(android.R.id.button1).performClick();
		waitFor(() -> PPUtil.isLogined());
		sub.performClick();
		waitFor(() -> sub.getDrawable() != null && shadowOf(sub.getDrawable()).getCreatedFromResId() == R.drawable.game_live_anchor_unsub);
		h.findViewById(R.id.video_live_hs_tab_sub).performClick();
		final ListView subs = (ListView) h.findViewById(R.id.video_collect_list);
		waitFor(() -> subs.getAdapter().getCount() == 1);
		PPUtil.logout();
	}

	/** Offline videos' two tabs show their own empty texts, not the generic 暂无内容. */
	@Test
	public void offlineTabsShowTheirEmptyTexts() {
		Activity o = Robolectric.buildActivity(OfflineManagementActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ViewGroup pages = (ViewGroup) o.findViewById(R.id.offline_management);
		java.util.Set<String> texts = new java.util.HashSet<>();
		for (int i = 0; i < pages.getChildCount(); i++) {
			texts.add(((NormalEmptyView) pages.getChildAt(i).findViewById(R.id.normalEmptyView)).getText().toString());
		}
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("没有正在缓存的视频", "还没有缓存完成的视频")), texts);
	}

	/** The play page's download button fetches the video; offline videos lists it done and opens the local file. */
	@Test
	public void downloadThenPlayLocalFile() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoPlayActivity.EXTRA_VIDEO, video4001()).putExtra(VideoPlayActivity.EXTRA_CHANNEL, channel());
		Activity a = Robolectric.buildActivity(VideoPlayActivity.class, in).setup().get();
		a.findViewById(R.id.iv_media_controller_download).performClick();
		next(DownLoadTipsActivity.class); // on 2G the tips ask first: continue
		ShadowDialog.getLatestDialog().findViewById(R.id.continue_download).performClick();
		next(DownLoadTipsActivity.class); // first download: where to keep it (internal storage here)
		waitFor(() -> {
			for (DownloadTask t : MainApplication.downloadingList) {
				if (t.videoId == 4001 && t.getStatus2() == 4) {
					return true;
				}
			}
			return false;
		});
		Activity o = Robolectric.buildActivity(OfflineManagementActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		o.findViewById(R.id.complete_tv).performClick();
		GridView done = (GridView) o.findViewById(R.id.completed_gridview);
		assertEquals(1, done.getAdapter().getCount());
		done.performItemClick(null, 0, 0);
		final ControllerVideoView<?> p = (ControllerVideoView<?>) next(VideoPlayActivity.class).findViewById(R.id.video_view);
		String local = null;
		for (DownloadTask t : MainApplication.downloadingList) {
			local = t.videoId == 4001 ? t.downloadLocalFilePath : local;
		}
		assertTrue(new java.io.File(local).exists());
		assertEquals(local, p.getVideoUrl().getM3u8Url());
		p.start();
		waitFor(() -> p.isPlaying());
	}
}
