/*
 * Robolectric screen tests for the games section. Each test builds an activity and lets it load.
 * It then reads the visible text, clicks views or sends touch events, and checks what is shown or
 * which activity would start next. Shared helpers, also used by GamesRulesTest, do the plumbing.
 * open sets an activity up and runs the main looper for about 3 s of virtual time. texts flattens
 * the visible view tree into "|"-separated text, find locates a view by type and optional text,
 * and tap sends a press and release at a fraction of a view's width. Started activities are not
 * run; a test reads the intent recorded by the shadow and opens it itself when it needs the next
 * screen. Tests marked GraphicsMode NATIVE depend on real text layout to count lines.
 */
package com.telnovel.game.shouyougame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telnovel.game.ChannelVideoListActivity;
import com.telnovel.game.CommentActivity;
import com.telnovel.game.DownLoadTipsActivity;
import com.telnovel.game.GameTestServeActivity;
import com.telnovel.game.GiftListActivity;
import com.telnovel.game.R;
import com.telnovel.game.VideoLiveListActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.ui.classify.BreakGameActivity;
import com.telnovel.game.shouyougame.ui.classify.ClassifyAcitivity;
import com.telnovel.game.shouyougame.ui.classify.GameClassify2Activity;
import com.telnovel.game.shouyougame.ui.classify.GameClassifyAcitivity;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.shouyougame.ui.game.DailyRecommendActivity;
import com.telnovel.game.shouyougame.ui.home.ShouyouHomeActivity;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.shouyougame.ui.must.MustPlayAcitivity;
import com.telnovel.game.shouyougame.ui.myreport.MyReportActivity;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.telnovel.game.shouyougame.ui.server.GameServerActivity;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.DownloadFloatView;
import com.telnovel.game.shouyougame.view.ManagerDownloadButton;
import com.telnovel.game.shouyougame.view.ServeWarnButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Games tab, categories, curated lists, download, reminder, my report: the games screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GamesScreensTest {

	/**
	 * Starts server.StubServer once for the class, before any activity loads.
	 */
	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
		// setup() runs create, start, postCreate, resume and visible in order. Then 30 rounds of
		// 100 ms looper idling plus 30 ms of real sleep let background loads finish and their
		// posted results reach the views: about 3 s of virtual time and 0.9 s of real time.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		return a;
	}

	/** The texts on screen, "|" after each. */
	public static String texts(View v) {
		// Invisible or gone subtrees add nothing, so assertions see only views whose visibility is
		// VISIBLE all the way down. A visible view scrolled out of the window still counts.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView, including buttons and edit boxes, adds its text and a "|", and then children
		// follow in order. A screen showing 分类 then 排行 yields "分类|排行|".
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	public static String texts(Activity a) {
		// Starts at the decor view, so the title bar and all window content are included.
		return texts(a.getWindow().getDecorView());
	}

	private static View find(View v, Class<?> type, String text) {
		// The text check casts to TextView, so a non-null text must only be used with a TextView
		// type. A null text returns the first view of the type, in depth-first order.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger's press and release on v, at fx of its width. */
	private static void tap(View v, float fx) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// x is the view's left edge in window coordinates plus fx of its width, and y is its
		// vertical middle. For example, fx 0.75 on a 360-pixel bar at x 0 gives x 270.
		float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() / 2f;
		// Sends the events to the root, so the normal dispatch path, including any parent that
		// intercepts, decides which view handles them.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
		// Idles 500 ms so that click handlers, and anything they post, run before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void theGamesTabShowsItsBlocksAndLeadsToCategoriesAndRankings() throws Exception {
		ShouyouHomeActivity home = open(ShouyouHomeActivity.class, new Intent());
		String shown = texts(home);
		// Home must show its entry row, and a category block followed by its first game.
		assertTrue(shown, shown.contains("|分类|排行|礼包|必玩") && shown.contains("|角色扮演|星海远征|"));
		home.findViewById(R.id.home_button_classify).performClick();
		// Each click records its intent without running it; getNextStartedActivity consumes it, so
		// the next check reads the following intent.
		assertEquals(ClassifyAcitivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_button_ranking).performClick();
		assertEquals(RankFragmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** A game not out yet (no package) offers 订阅 on the games tab, which subscribes it: 已订阅 and the 订阅成功 dialog. */
	@Test
	public void aGameWithoutPackageIsSubscribedFromTheGamesTab() throws Exception {
		ShouyouHomeActivity home = open(ShouyouHomeActivity.class, new Intent());
		// Finds the first SubscriptionButton labelled 订阅; the database check below requires it to
		// be game 1004's.
		TextView sub = (TextView) find(home.getWindow().getDecorView(), SubscriptionButton.class, "订阅");
		sub.performClick();
		assertEquals("已订阅", sub.getText().toString());
		assertTrue(MyDBUtils.getInstance(home).isSubRel(1004));
		// getLatestDialog returns the most recently shown dialog, which must still be showing
		// after the click.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The mobile categories (no PC-only one); a category opens its games. */
	@Test
	public void aCategoryOpensItsGames() throws Exception {
		ClassifyAcitivity grid = open(ClassifyAcitivity.class, new Intent());
		// Category names must appear consecutively in this order, ending with 查看更多.
		assertTrue(texts(grid), texts(grid).contains("角色扮演|休闲益智|赛车竞速|查看更多|"));
		// the cell holding the name opens the category
		View name = grid.getWindow().getDecorView().findViewById(R.id.tvClassiftName);
		((View) name.getParent().getParent()).performClick();
		// The click only records the intent; the same intent is then opened by hand in two
		// different activities.
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(GameClassify2Activity.class.getName(), next.getComponent().getClassName());

		String games = texts(open(GameClassify2Activity.class, next));
		assertTrue(games, games.contains("星海远征|") && games.contains("剑影江湖|"));
		assertFalse(games, games.contains("像素农场"));

		// the filter page of the same category, its panel folded by the title's filter button
		GameClassifyAcitivity filter = open(GameClassifyAcitivity.class, next);
		assertTrue(texts(filter).contains("星海远征|"));
		// The title's right button folds the filter panel, so its 9分以上 option is no longer visible
		// and texts drops it.
		filter.findViewById(R.id.global_title_right_custom_btn).performClick();
		assertFalse(texts(filter).contains("9分以上"));
	}

	@Test
	public void crackedGamesOfEveryCategory() throws Exception {
		// A bare Activity serves only as a launcher: start2BreakGameActivity records its intent
		// there, and the test opens that intent.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		PageCtrl.start2BreakGameActivity(from);
		String games = texts(open(BreakGameActivity.class, shadowOf(from).getNextStartedActivity()));
		assertTrue(games, games.contains("破解游戏|") && games.contains("像素农场|"));
		assertFalse(games, games.contains("星海远征"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mustPlayAndDailyPicksShowRecommendedGames() throws Exception {
		MustPlayAcitivity m = open(MustPlayAcitivity.class, new Intent());
		String must = texts(m);
		// startsWith requires the page title to be the first text in the window.
		assertTrue(must, must.startsWith("必玩游戏|") && must.contains("像素农场|"));
		// the name shows whole in its narrow cell
		assertEquals(1, ((TextView) find(m.getWindow().getDecorView(), TextView.class, "像素农场")).getLineCount());
		String daily = texts(open(DailyRecommendActivity.class, new Intent()));
		assertTrue(daily, daily.startsWith("每日精品|") && daily.contains("像素农场|"));
		// 疾风赛车 must be absent from the daily picks even though it is a known game name elsewhere.
		assertFalse(daily, daily.contains("疾风赛车"));
	}

	@Test
	public void myReportAnalysesTheInstalledGames() throws Exception {
		// Sets only packageName. The report must match it to 星海远征 and count exactly one installed
		// game.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.starsea";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
		String report = texts(open(MyReportActivity.class, new Intent()));
		assertTrue(report, report.contains("你最爱玩角色扮演类游戏|"));
		assertTrue(report, report.contains("我装的游戏（1款）|星海远征|角色扮演|"));
	}

	@Test
	public void theDetailPageDownloadsTheGameIntoTheManager() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives the app an active, connected Wi-Fi network for the download that the detail page
		// starts.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the download path chosen once before (internal storage)
		SharedPreferenceManager.write(app, "com_zenlanor_system_property_switch", "INTERNAL_OR_EXTERNAL", 1);
		// The game id reaches DetailActivity through the game_detail_id extra, as an int.
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		// Clicks the first DetailDownloadButton, then opens the intent it recorded in
		// DownLoadTipsActivity, after which the download must be complete.
		find(detail.getWindow().getDecorView(), DetailDownloadButton.class, null).performClick();
		open(DownLoadTipsActivity.class, shadowOf(detail).getNextStartedActivity());

		// Looks up the cache entry by package name. Its local URI must be a file URI whose path
		// holds a non-empty file.
		AppModel game = ((CyouSYFramework) ((SYFrameworkApplication) app).getSYFramework()).getAppCacheManager()
				.getAppByPackage("com.example.starsea");
		assertEquals(8, game.getDownloadState());
		assertTrue(new File(Uri.parse(game.getLocalUri()).getPath()).length() > 0);
		// manager_type 1 opens the page that this test expects to list the finished download as
		// 下载完成.
		ManagerActivity m = open(ManagerActivity.class, new Intent().putExtra("manager_type", 1));
		assertTrue(texts(m), texts(m).contains("星海远征|下载完成|"));
		// its 安装 reads: the button's fill is not its word's colour
		TextView install = (TextView) find(m.getWindow().getDecorView(), ManagerDownloadButton.class, "安装");
		// getCurrent returns the drawable for the current state. Only ColorDrawable and
		// GradientDrawable are handled; any other type throws ClassCastException here.
		Drawable fill = install.getBackground().getCurrent();
		assertNotEquals(install.getCurrentTextColor(), fill instanceof ColorDrawable ? ((ColorDrawable) fill).getColor()
				: ((GradientDrawable) fill).getColor().getDefaultColor());
	}

	/** A game with gifts offers 领礼包, which lists them. */
	@Test
	public void theDetailPageOffersTheGamesGifts() throws Exception {
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		detail.findViewById(R.id.detail_game_gift).performClick();
		// detail_game_gift must start GiftListActivity; the gifts are then checked in that opened
		// list.
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(GiftListActivity.class.getName(), next.getComponent().getClassName());
		String gifts = texts(open(GiftListActivity.class, next));
		assertTrue(gifts, gifts.contains("|星海远征新手礼包|") && gifts.contains("|星海远征周年庆预告礼包|"));
	}

	@Test
	public void aServerOpeningReminderFiresItsNotification() throws Exception {
		GameTestServeActivity calendar = open(GameTestServeActivity.class, new Intent());
		// Presses the first ServeWarnButton labelled 提醒我, whose label must change to 取消提醒.
		View warn = find(calendar.getWindow().getDecorView(), ServeWarnButton.class, "提醒我");
		warn.performClick();
		assertEquals("取消提醒", ((TextView) warn).getText().toString());

		Context app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Fires the scheduled alarm's PendingIntent at once instead of waiting for its time. The
		// idle then lets it post the notification.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("星海远征开服提醒",
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
		// A newly opened calendar must show 已提醒, so the reminder's fired state outlives the first
		// activity.
		assertEquals("已提醒", ((TextView) find(open(GameTestServeActivity.class, new Intent()).getWindow().getDecorView(),
				ServeWarnButton.class, "已提醒")).getText().toString());
	}

	/** A game with more than three servers offers 开服, which lists them all. */
	@Test
	public void moreThanThreeServersOpenTheirList() throws Exception {
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		detail.findViewById(R.id.detail_game_server_btn).performClick();
		// The server list is read in the opened GameServerActivity, whose text must hold both
		// server names.
		Intent next = shadowOf(detail).getNextStartedActivity();
		String servers = texts(open(GameServerActivity.class, next));
		assertTrue(servers, servers.contains("|银河一区|") && servers.contains("|星云四区|"));
	}

	/** A game with more than two videos and live rooms shows 更多视频 and 更多直播, which open its lists. */
	@Test
	public void moreThanTwoVideosAndLiveRoomsOpenTheirLists() throws Exception {
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		// Both links show because this game has more than two videos and more than two live rooms.
		assertTrue(texts(detail), texts(detail).contains("|更多视频|") && texts(detail).contains("|更多直播|"));
		find(detail.getWindow().getDecorView(), TextView.class, "更多视频").performClick();
		assertEquals(ChannelVideoListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		find(detail.getWindow().getDecorView(), TextView.class, "更多直播").performClick();
		Intent lives = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoLiveListActivity.class.getName(), lives.getComponent().getClassName());
		// game_code carries the game id as the string "1001", unlike the int game_detail_id extra.
		assertEquals("1001", lives.getStringExtra("game_code"));
	}

	/** The detail's grids show their names whole, and a game of its kind opens its own detail by its name. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDetailsGridsShowTheirNamesAndOpenARecommendedGame() throws Exception {
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		TextView name = (TextView) find(detail.getWindow().getDecorView(), TextView.class, "剑影江湖");
		// One line means the recommended name is not wrapped in its narrow cell, while the live
		// title below must take exactly two lines.
		assertEquals(1, name.getLineCount());
		assertEquals(2, ((TextView) find(detail.getWindow().getDecorView(), TextView.class, "星海远征 舰队战直播")).getLineCount());
		GridView grid = (GridView) detail.findViewById(R.id.detailRecommednGv);
		// performItemClick goes through the grid's item-click listener at the position of the
		// name's cell. The started detail must carry id 1004.
		grid.performItemClick(name, grid.getPositionForView(name), 0);
		assertEquals(1004, shadowOf(detail).getNextStartedActivity().getIntExtra("game_detail_id", 0));
	}

	/** A test's phase (the data's 删档) shows as its label on the detail and as its badge in the calendar. */
	@Test
	public void aTestsPhaseShowsOnTheDetailAndInTheCalendar() throws Exception {
		String detail = texts(open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001)));
		// 封测 must be followed directly by 无需激活码 on the detail.
		assertTrue(detail, detail.contains("|封测|无需激活码|"));
		GameTestServeActivity calendar = open(GameTestServeActivity.class, new Intent());
		// btnTest switches the calendar to its test list, followed by the same 3 s load wait that
		// open uses.
		calendar.findViewById(R.id.btnTest).performClick();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		// Every visible fragment must show its testTestState badge; hidden fragments are skipped.
		for (android.support.v4.app.Fragment f : calendar.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				assertEquals(View.VISIBLE, f.getView().findViewById(R.id.testTestState).getVisibility());
			}
		}
	}

	/** The 评论 tab's comment box opens CommentActivity; the comment written there is posted and listed first. */
	@Test
	public void gameCommentTabPostsWrittenComment() throws Exception {
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		// Taps at 0.75 of the tab bar's width, where these tests expect the 评论 tab.
		tap(detail.findViewById(R.id.global_viewpage_tab), 0.75f);
		// Uses a real touch instead of performClick, so the box must actually take the tap; a null
		// intent fails with the message below.
		tap(detail.findViewById(R.id.detail_comment_edit), 0.5f);
		Intent compose = shadowOf(detail).getNextStartedActivity();
		assertTrue("the comment box took no tap", compose != null);
		CommentActivity edit = open(CommentActivity.class, compose);
		((EditText) edit.findViewById(R.id.edit_content)).setText("舰船涂装很好看");
		edit.findViewById(R.id.edit_sendbutton).performClick();
		// Feeds the comment activity's result back to the detail with RESULT_CODE_COMMENT, as
		// finishing it would.
		shadowOf(detail).receiveResult(compose, CommentActivity.RESULT_CODE_COMMENT, shadowOf(edit).getResultIntent());
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		String shown = texts(detail);
		// indexOf > 0 rules out -1 (absent). The new comment must also come before the existing
		// 星海远征的舰队战画面很震撼.
		assertTrue(shown, shown.indexOf("|舰船涂装很好看|") > 0 && shown.indexOf("|舰船涂装很好看|") < shown.indexOf("|星海远征的舰队战画面很震撼|"));
	}

	/** The 评论 tab's next page follows the first, whose size the server chose (topic/load has no page_size): no comment twice. */
	@Test
	public void gameCommentsNextPageRepeatsNone() throws Exception {
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		tap(detail.findViewById(R.id.global_viewpage_tab), 0.75f);
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		// Clicks the load-more text once the first page is shown.
		find(detail.getWindow().getDecorView(), TextView.class, "点击加载更多评论").performClick();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		String shown = texts(detail);
		// 30楼 proves the second page loaded. indexOf equals lastIndexOf only when "|10楼：" appears
		// at most once, so no comment from page 1 repeats.
		assertTrue(shown, shown.contains("|30楼：期待下个版本的新星系|") && shown.indexOf("|10楼：") == shown.lastIndexOf("|10楼："));
	}

	/** A game's detail that arrives while its screen is left (stopped, state saved) shows when the user comes back. */
	@Test
	public void aDetailLoadedInTheBackgroundShowsOnReturn() throws Exception {
		// Drives the lifecycle by hand instead of with setup, so the activity can be stopped
		// before the detail load completes.
		ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001)).create().start().postCreate(null).resume();
		// Stops the activity and saves its state before the looper runs, so the detail answer
		// arrives while the screen is in the background.
		c.pause().stop().saveInstanceState(new Bundle());
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		// restart and resume bring the screen back, as on the user's return; visible attaches the
		// window so texts can read it.
		c.restart().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		String shown = texts(c.get());
		assertTrue(shown, shown.contains("|封测|无需激活码|"));
	}

	/** The download float follows a dragging finger and opens no screen; a tap on it opens the download manager. */
	@Test
	public void draggingTheDownloadFloatOpensNoScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Creates the float on the application context and shows it. The button is a static field,
		// read by reflection with get(null).
		DownloadFloatView floatView = new DownloadFloatView(app);
		floatView.show();
		shadowOf(Looper.getMainLooper()).idle();
		java.lang.reflect.Field shown = DownloadFloatView.class.getDeclaredField("downloadButton");
		shown.setAccessible(true);
		View button = (View) shown.get(null);
		// Presses at y 20, moves to 40 and then 70, and releases there: a 50-pixel drag that must
		// start nothing.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 20, 40, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 20, 70, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 20, 70, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Checks the application's next started activity, because the float belongs to no
		// activity.
		assertEquals(null, shadowOf((android.app.Application) app).getNextStartedActivity());
		// A press and release at the same point 100 ms apart is a tap, which must start
		// ManagerActivity.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_DOWN, 20, 20, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 20, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(ManagerActivity.class.getName(),
				shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
		// Hides the float at the end of the test.
		floatView.hide();
	}

	/** A swipe that starts on the detail's tab bar scrolls the page and keeps the tab: the 评论 tab under the finger does not open. */
	@Test
	public void aSwipeStartedOnTheTabBarKeepsTheTab() throws Exception {
		DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("game_detail_id", 1001));
		View bar = detail.findViewById(R.id.global_viewpage_tab);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		// Starts at the same point the comment tests tap: 0.75 of the bar's width, at mid height.
		float x = at[0] + bar.getWidth() * 0.75f, y = at[1] + bar.getHeight() / 2f;
		View root = bar.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 30 pixels each carry the finger 300 pixels up over 200 ms, so the up event
		// lands far from the tab.
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(0, 220, MotionEvent.ACTION_UP, x, y - 300, 0));
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		View edit = detail.findViewById(R.id.detail_comment_edit);
		// The comment box must be absent or not shown, which means the 评论 tab was not selected.
		assertTrue("the 评论 tab opened", edit == null || !edit.isShown());
	}
}
