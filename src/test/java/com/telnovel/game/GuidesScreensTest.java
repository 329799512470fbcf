package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.fragment.GameSearchListFragment;
import com.telnovel.game.fragment.VideoListFragment;
import com.telnovel.game.shouyougame.GamesScreensTest;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.CYouMenuItem;
import com.zenlanor.platformsdk.PassportActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** The guide and search screens as a user goes through them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GuidesScreensTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** The local tables' helper keeps the first Application's resolver; each test has an Application of its own. */
	@Before
	public void freshTables() {
		ReflectionHelpers.setStaticField(MyDBUtils.class, "instance", null);
	}

	/** Lets the loopj answers and the handlers' delayed messages run until the condition holds. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		assertTrue(done.call());
	}

	private static String screen(Activity a) {
		return GamesScreensTest.texts(a);
	}

	/** A PC guide subscribed on the PC tab shows in the subscriptions grid; editing removes it again. */
	@Test
	public void pcGuideSubscribedShowsInTheGridAndIsRemoved() throws Exception {
		final StrategyMainActivity a = Robolectric.buildActivity(StrategyMainActivity.class).setup().get();
		a.findViewById(R.id.dyouBt).performClick();
		waitFor(() -> a.findViewById(R.id.iv_add_sub) != null && screen(a).contains("魔域战记"));
		assertFalse(screen(a).contains("星海远征|"));
		// a guide's row is a row (picture beside the title), much shorter than the screen
		View row = a.findViewById(R.id.iv_add_sub);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		assertTrue(row.getHeight() * 2 < a.getWindow().getDecorView().getHeight());
		a.findViewById(R.id.iv_add_sub).performClick();
		a.findViewById(R.id.subStrategyBt).performClick();
		waitFor(() -> screen(a).contains("魔域战记|添加|"));

		a.findViewById(R.id.editTv).performClick();
		a.findViewById(R.id.edit_button).performClick();
		waitFor(() -> screen(a).endsWith("我订阅的攻略|添加|"));
		assertFalse(MyDBUtils.getInstance(a).isSubRel(2001L));
	}

	/** The shown guide rows' titles, each followed by its shown gift (礼) and live (播) flags. */
	private static String flags(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String s = v.getId() == R.id.tv_title ? ((TextView) v).getText() + "|" : v.getId() == R.id.giftIv ? "礼|" : v.getId() == R.id.liveIv ? "播|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += flags(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** 手游 → 全部 flags the guides whose game has gifts (1001, 1002) or a live room (1001 only). */
	@Test
	public void allGuidesShowTheirGiftAndLiveFlags() throws Exception {
		waitFor(() -> SystemProperty.SC_GAME);
		final StrategyMainActivity a = Robolectric.buildActivity(StrategyMainActivity.class).setup().get();
		a.findViewById(R.id.syouBt).performClick();
		waitFor(() -> a.findViewById(R.id.viewpager_syou) != null);
		((ViewPager) a.findViewById(R.id.viewpager_syou)).setCurrentItem(2);
		waitFor(() -> flags(a.getWindow().getDecorView()).contains("星海远征|礼|播|像素农场|礼|"));
		assertFalse(flags(a.getWindow().getDecorView()).contains("像素农场|礼|播|"));
	}

	/** With only a mobile guide subscribed, the PC tab's 推荐 lists the recommended PC guides. */
	@Test
	public void pcRecommendationsShowWithOnlyMobileSubscriptions() throws Exception {
		final StrategyMainActivity a = Robolectric.buildActivity(StrategyMainActivity.class).setup().get();
		a.findViewById(R.id.syouBt).performClick();
		waitFor(() -> a.findViewById(R.id.iv_add_sub) != null && screen(a).contains("星海远征"));
		a.findViewById(R.id.iv_add_sub).performClick();
		a.findViewById(R.id.dyouBt).performClick();
		waitFor(() -> screen(a).contains("|推荐|专区攻略|全部|") && screen(a).contains("|魔域战记|魔域战记专区。|"));
	}

	/** Signed in, the guides tab brings down the subscriptions the user made on another phone. */
	@Test
	public void signedInSubscriptionsComeFromTheServer() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PPUtil.passportAuth(host, null);
		Activity login = Robolectric.buildActivity(PassportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(android.R.id.text1)).setText("reader01");
		((EditText) login.findViewById(android.R.id.text2)).setText("123456");
		login.findViewById(android.R.id.button1).performClick();
		waitFor(() -> PPUtil.isLogined());
		// the other phone's subscription, as its SyncUserRequestData posts it
		String add = "{\"passport\":\"" + PPUtil.getLoginedUser().getUid()
				+ "\",\"gameCodes\":[{\"code\":\"2001\",\"name\":\"魔域战记\",\"type\":2}]}";
		new OkHttpClient().newCall(new Request.Builder().url(GlobleConstant.URL_GAME_SUBSCRIBE_ADD)
				.post(RequestBody.create(MediaType.parse("application/json"), add)).build()).execute().close();

		final StrategyMainActivity a = Robolectric.buildActivity(StrategyMainActivity.class).setup().get();
		try {
			waitFor(() -> screen(a).contains("魔域战记|添加|"));
		} finally {
			PPUtil.logout();
		}
	}

	private static void tapMenu(Activity a, String name) {
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.contentLl);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				View cell = row.getChildAt(i);
				if (cell instanceof CYouMenuItem && name.equals(((CYouMenuItem) cell).getmStrategyMenu().getMenuName())) {
					cell.performClick();
					return;
				}
			}
		}
		throw new AssertionError("no menu " + name);
	}

	private static String next(Activity a) {
		Intent in = shadowOf(a).getNextStartedActivity();
		assertNotNull(in);
		return in.getComponent().getClassName();
	}

	/**
	 * A guide with several gifts hides 求礼包; its gift menu opens the game's gift list, the video menu the
	 * menu's videos, the group menu a picture item (type 7).
	 */
	@Test
	public void guideMenusOpenTheirScreens() throws Exception {
		Intent in = new Intent().putExtra("t", "星海远征").putExtra("i", "2001");
		final StrategyDetailActivity a = Robolectric.buildActivity(StrategyDetailActivity.class, in).setup().get();
		waitFor(() -> screen(a).contains("攻略分类|"));
		assertEquals(View.GONE, a.findViewById(R.id.begGiftBt).getVisibility());

		tapMenu(a, "礼包");
		assertEquals(GiftListActivity.class.getName(), next(a));

		tapMenu(a, "视频");
		Intent video = shadowOf(a).getNextStartedActivity();
		final Activity videos = Robolectric.buildActivity(ChannelVideoListActivity.class, video).setup().get();
		waitFor(() -> {
			for (Fragment f : ((ChannelVideoListActivity) videos).getSupportFragmentManager().getFragments()) {
				ListAdapter rows = f instanceof VideoListFragment ? ((ListView) f.getView().findViewById(R.id.list)).getAdapter() : null;
				for (int i = 0; rows != null && i < rows.getCount(); i++) {
					if (rows.getItem(i) instanceof Video && ((Video) rows.getItem(i)).id == 4021) {
						return true;
					}
				}
			}
			return false;
		});
		assertEquals(2, ((Channel) video.getSerializableExtra(ChannelVideoListActivity.EXTRARS_CHANNEL)).getChannelType());

		tapMenu(a, "攻略分类");
		final StrategyGroupActivity group = Robolectric.buildActivity(StrategyGroupActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		final ListView items = (ListView) group.findViewById(R.id.dataLv);
		waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
		items.performItemClick(null, 1, 0);
		assertEquals(StrategyPicListActivity.class.getName(), next(group));
	}

	/** A finger on the shown text in the window: down and up at its middle. */
	private static void fingerOn(View window, String text) {
		ArrayList<View> found = new ArrayList<>();
		window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		int[] at = new int[2];
		found.get(0).getLocationInWindow(at);
		float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A guide list's sort popup opens a category's row to its items, and an item opens its list. */
	@Test
	public void sortPopupOpensACategoryAndItsItem() throws Exception {
		final StrategyDetailActivity a = Robolectric.buildActivity(StrategyDetailActivity.class,
				new Intent().putExtra("t", "星海远征").putExtra("i", "2001")).setup().get();
		waitFor(() -> screen(a).contains("攻略分类|"));
		tapMenu(a, "攻略分类");
		StrategyGroupActivity group = Robolectric.buildActivity(StrategyGroupActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		group.findViewById(R.id.global_title_right_custom_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View popup = windows.get(windows.size() - 1);
		fingerOn(popup, "攻略分类");
		fingerOn(popup, "舰队视频");
		assertEquals(ChannelVideoListActivity.class.getName(), next(group));
	}

	/** A typed word is kept in the history, and the results' video tab lists the video it finds. */
	@Test
	public void searchFindsAVideo() throws Exception {
		// the result tabs follow the server's switches, read at the start
		waitFor(() -> SystemProperty.SC_search);
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra(SearchActivity.SEARCH_CATEGORY, "video")).setup().get();
		((AutoCompleteTextView) a.findViewById(R.id.actv_keyword)).setText("舰队");
		a.findViewById(R.id.bt_search).performClick();
		assertTrue(SharedPreferenceManager.read(a, "cyou_pref", "history", "").contains("舰队"));

		final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		waitFor(() -> {
			for (Fragment f : results.getSupportFragmentManager().getFragments()) {
				if (f instanceof VideoListFragment && f.getView() != null) {
					return GamesScreensTest.texts(f.getView()).contains("星海远征 舰队副本通关演示");
				}
			}
			return false;
		});
	}

	/** A searched game's row shows its size, downloads and download button (the server sent them under other names: 0.0KB, 0). */
	@Test
	public void searchedGameShowsSizeDownloadsAndItsDownloadButton() throws Exception {
		waitFor(() -> SystemProperty.SC_search);
		final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, new Intent()
				.putExtra(SearchResultActivity.EXTRA_KEYWORD, "星海").putExtra(SearchActivity.SEARCH_CATEGORY, SearchActivity.GAME))
				.setup().get();
		waitFor(() -> screen(results).contains("|大小：50.0MB|下载：182000|评分：9|下载|"));
	}

	/** A game search without hits offers no further page (its 查看更多 showed over 暂无内容). */
	@Test
	public void gameSearchWithoutHitsOffersNoMore() throws Exception {
		waitFor(() -> SystemProperty.SC_search);
		final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, new Intent()
				.putExtra(SearchResultActivity.EXTRA_KEYWORD, "无此游戏").putExtra(SearchActivity.SEARCH_CATEGORY, SearchActivity.GAME))
				.setup().get();
		Fragment games = null;
		for (Fragment f : results.getSupportFragmentManager().getFragments()) {
			if (f instanceof GameSearchListFragment) {
				games = f;
			}
		}
		final View page = games.getView();
		results.findViewById(R.id.bt_search).performClick();
		assertTrue(GamesScreensTest.texts(page).contains("正在加载…"));
		waitFor(() -> !GamesScreensTest.texts(page).contains("正在加载…"));
		assertTrue(GamesScreensTest.texts(page).contains("暂无内容"));
		assertFalse(GamesScreensTest.texts(page).contains("查看更多"));
	}
}
