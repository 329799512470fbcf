/*
 * Drives the mine and settings screens end to end by clicking rows and buttons, capturing each
 * next started Intent and building the target Activity from it. Background results are awaited
 * through waitFor, which alternates main-looper idling with real sleeps, because answers from
 * StubServer come in on other threads. Before each test the MyDBUtils singleton is cleared so the
 * tables' helper binds to that test's Application. Some tests set static SystemProperty fields
 * before building a screen, and a few call private handlers or listeners directly.
 */
package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.pay.PayActivity;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SystemProperty;
import com.zenlanor.platformsdk.PassportActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StubServer;

/** Mine jobs through the screens a user reaches from the mine tab and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	@BeforeClass
	public static void server() {
		// The server is started once for the class, before any Activity is built, so the first
		// screen's requests already find it.
		StubServer.start();
	}

	/** The local tables' helper keeps the first Application's resolver; each test has an Application of its own. */
	@Before
	public void freshTables() {
		ReflectionHelpers.setStaticField(com.telnovel.game.util.MyDBUtils.class, "instance", null);
	}

	/** Runs the main looper while the stub server's answers come in, until the condition holds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 1000 rounds with a 20 ms sleep each, roughly 20 seconds plus idle time, before
		// "timed out". The condition is checked right after each idle, so work that background
		// threads posted has been delivered first.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static String toast() {
		// String.valueOf turns a missing toast into the text "null", so equality checks against
		// expected text just fail and the wait goes on instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static <T extends Activity> T open(Intent next, Class<T> type) {
		// Fails on a wrong target before building. A null Intent, or one with no component, throws
		// NullPointerException here.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Building from the captured Intent gives the new screen exactly the extras the caller put
		// in.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Each row of the mine tab opens its page; sign in shows the user in the header, logout hides it. */
	@Test
	public void mineTabRowsOpenTheirPagesAndSignIn() throws Exception {
		// Set before the Activity is built so that its setup already sees them.
		SystemProperty.SC_GAME = true;
		SystemProperty.SC_libao = true;
		final MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		ListView rows = (ListView) my.findViewById(R.id.listview);
		String[][] expected = { { "账号认证", "pay.PayActivity" }, { "消息中心", "MessageCenterActivity" },
				{ "下载安装", "shouyougame.ui.manager.ManagerActivity" }, { "我的订阅", "SubscibeGameActivity" },
				{ "我的号箱", "MyGiftActivity" }, { "离线缓存", "OfflineManagementActivity" },
				{ "我的收藏", "CollectionInformationActivity" }, { "我看过的", "PlayRecordActivity" } };
		// Rows are found by their label in my.list rather than by fixed position. A label that is
		// not there runs i past the list's end.
		for (String[] row : expected) {
			int i = 0;
			while (!row[0].equals(my.list.get(i).get("name"))) {
				i++;
			}
			// A null view with position and id i fires the list's item listener for that row; the
			// Intent it started is then read from the shadow.
			rows.performItemClick(null, i, i);
			Intent next = shadowOf(my).getNextStartedActivity();
			// The row label is the assertion message, so a failure names the row whose target was
			// wrong.
			assertEquals(row[0], "com.telnovel.game." + row[1], next.getComponent().getClassName());
			// Each target is also set up from its Intent, so a crash in its creation with these
			// extras fails the test.
			Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		}
		my.findViewById(R.id.my_right_button).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		my.findViewById(R.id.left_button).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

		my.findViewById(R.id.btn_login).performClick();
		// The sign-in screen's fields and button are found by android.R ids.
		PassportActivity login = open(shadowOf(my).getNextStartedActivity(), PassportActivity.class);
		((EditText) login.findViewById(android.R.id.text1)).setText("reader01");
		((EditText) login.findViewById(android.R.id.text2)).setText("123456");
		login.findViewById(android.R.id.button1).performClick();
		// Sign-in finishes asynchronously. The header's signed-in block turning visible is the
		// sign that MyActivity received the result.
		waitFor(() -> my.findViewById(R.id.rl_login).getVisibility() == View.VISIBLE);
		assertFalse(((TextView) my.findViewById(R.id.tv_username)).getText().toString().isEmpty());
		assertEquals(View.VISIBLE, my.findViewById(R.id.exitButton).getVisibility());

		my.findViewById(R.id.exitButton).performClick();
		// Logout asks first: pressing the positive button of the latest dialog confirms it, and
		// the idle then runs the posted screen updates.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PPUtil.isLogined());
		assertEquals(View.VISIBLE, my.findViewById(R.id.rl_nologin).getVisibility());
	}

	/**
	 * A push switch is stored (its push tag goes with it) and still shows after a restart; the path row
	 * opens the storage choice, the about rows their page, the cache is cleared, the update check finds 9.9.0.
	 */
	@Test
	public void settingsAreKeptAndRowsAct() throws Exception {
		SystemProperty.SC_GAME = true;
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView rows = (ListView) settings.findViewById(R.id.setting_listView);
		SPUtils sp = new SPUtils(settings);
		// The stored value is read before the tap, so the test holds whichever way the switch
		// starts.
		boolean before = sp.getData(SPUtils.SwitchForSP.SP_NEWSPUSH_NAME);
		// The positions used in this test (5, 6, 8, 16, 17) are fixed indexes into the settings
		// adapter, so reordering its rows breaks these lines.
		rows.performItemClick(null, 8, 8); // 新闻推送
		assertEquals(!before, sp.getData(SPUtils.SwitchForSP.SP_NEWSPUSH_NAME));
		// The last log under the XGPushManager tag is the call the toggle made: deleteTag when the
		// switch was on before, setTag when it was off.
		String tagLog = ShadowLog.getLogsForTag("XGPushManager").get(ShadowLog.getLogsForTag("XGPushManager").size() - 1).msg;
		assertEquals(before ? "deleteTag 3_" : "setTag 3_", tagLog);

		// A second SettingsActivity reads the switch back from preferences, so its row 8 must show
		// the picture for the toggled value.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView rows2 = (ListView) again.findViewById(R.id.setting_listView);
		// getView with a null convertView inflates a fresh row, so the picture reflects the stored
		// state, not a recycled view.
		View button = rows2.getAdapter().getView(8, null, rows2).findViewById(R.id.switchButton);
		assertEquals(before ? R.drawable.my_setting_switch_false : R.drawable.my_setting_switch_true,
				shadowOf(button.getBackground()).getCreatedFromResId());

		rows.performItemClick(null, 5, 5); // 离线缓存路径设置
		Intent path = shadowOf(settings).getNextStartedActivity();
		assertEquals("DOWNLOAD_PATH", path.getStringExtra("CATEGORY"));
		open(path, DownLoadTipsActivity.class);
		// The storage choice is the latest dialog, opened by DownLoadTipsActivity. Tapping its
		// internal option must rewrite the path row of the first settings screen.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.internal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View pathRow = rows.getAdapter().getView(5, null, rows);
		assertEquals("内存设备", ((TextView) pathRow.findViewById(R.id.saveInfo)).getText().toString());
		rows.performItemClick(null, 16, 16); // 关于我们
		AboutMeActivity about = open(shadowOf(settings).getNextStartedActivity(), AboutMeActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.about_me_title)).getText().toString());

		// Clicked on the row view itself, not through performItemClick, so the listener set on
		// that view is what runs.
		rows.getAdapter().getView(6, null, rows).performClick(); // 清除缓存
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Each round also advances the looper clock by a second, so posts delayed by the clearing
		// thread come due.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the clear runs on its own thread
			return "缓存已清除".equals(toast());
		});

		// The update check's outcome is only observed through the toast text.
		rows.performItemClick(null, 17, 17); // 检查更新
		waitFor(() -> "发现新版本".equals(toast()));
	}

	/** A switch row's tap shows the switch's new picture at once, not only after reopening. */
	@Test
	public void switchRowTapRedrawsAtOnce() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView rows = (ListView) settings.findViewById(R.id.setting_listView);
		// Row 2's switch is read from preferences before the tap, so the expected picture follows
		// either starting state.
		boolean before = new SPUtils(settings).getData(SPUtils.SwitchForSP.SP_NETWARING_NAME);
		rows.performItemClick(null, 2, 2); // 非WiFi网络播放提醒
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an on-screen index, so the adapter position is shifted by
		// getFirstVisiblePosition. Reading the live child, not a fresh getView, is what proves the
		// redraw without reopening.
		View button = rows.getChildAt(2 - rows.getFirstVisiblePosition()).findViewById(R.id.switchButton);
		assertEquals(before ? R.drawable.my_setting_switch_false : R.drawable.my_setting_switch_true,
				shadowOf(button.getBackground()).getCreatedFromResId());
	}

	/**
	 * After two sends the next poll brings each answer once; reopened, the screen shows each message (both
	 * automatic notes) where it stood; long-press copies, deletes, resends.
	 */
	@Test
	public void feedbackIsSentAnsweredAndOperated() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		FeedbackMessage failed = FeedbackMessage.createUserMessage("旧的没发出去的反馈", -1);
		// The id is the current time in milliseconds. The message is stored as failed before the
		// screen opens, so the list starts with that single row.
		failed.setId(System.currentTimeMillis());
		failed.setStatusAsSendFail();
		failed.insertOrUpdateDB(app);

		final FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.lvFeedbackMessages);
		waitFor(() -> list.getAdapter().getCount() == 1);
		((EditText) page.findViewById(R.id.edit_content)).setText("视频播放时会卡顿");
		page.findViewById(R.id.edit_sendbutton).performClick();
		// Each send adds two rows, so the count goes 1, 3, 5. The message just sent sits at index
		// 1, then 3, and must reach STATUS_SEND_SUCC.
		waitFor(() -> list.getAdapter().getCount() == 3
				&& ((FeedbackMessage) list.getAdapter().getItem(1)).getStatus() == FeedbackMessage.STATUS_SEND_SUCC);
		((EditText) page.findViewById(R.id.edit_content)).setText("还有闪退");
		page.findViewById(R.id.edit_sendbutton).performClick();
		waitFor(() -> list.getAdapter().getCount() == 5
				&& ((FeedbackMessage) list.getAdapter().getItem(3)).getStatus() == FeedbackMessage.STATUS_SEND_SUCC);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5)); // one poll for both sends
		// After five minutes of looper time the poll has fired, and its two answers bring the list
		// to 7.
		waitFor(() -> list.getAdapter().getCount() >= 7);
		// The half-second real sleep and a second idle leave time for a late duplicate, so the
		// exact count of 7 proves each answer came once.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, list.getAdapter().getCount());
		// The answers come after both sends, at 5 and 6, in send order.
		assertEquals("感谢反馈，我们已收到：视频播放时会卡顿", ((FeedbackMessage) list.getAdapter().getItem(5)).getContent());
		assertEquals("感谢反馈，我们已收到：还有闪退", ((FeedbackMessage) list.getAdapter().getItem(6)).getContent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5)); // the next poll brings nothing twice
		waitFor(() -> list.getAdapter().getCount() == 7);
		// A fresh FeedBackActivity loads from the local table. Comparing toString of all 7 items
		// shows the same content in the same order.
		final ListView again = (ListView) Robolectric.buildActivity(FeedBackActivity.class).setup().get() // reopened
				.findViewById(R.id.lvFeedbackMessages);
		waitFor(() -> again.getAdapter().getCount() > 0);
		for (int i = 0; i < 7; i++) { // both automatic notes, each where it stood
			assertEquals(list.getAdapter().getItem(i).toString(), again.getAdapter().getItem(i).toString());
		}

		// Index 1 is the first sent message, now succeeded, so its long-press menu must hide
		// resend.
		View sent = list.getAdapter().getView(1, null, list).findViewById(R.id.views_fb_right_text);
		sent.performLongClick();
		// The menu is a PopupWindow that the Application's shadow tracks; its content view holds
		// the copy, resend and delete items.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, menu.findViewById(R.id.llPWResend).getVisibility());
		menu.findViewById(R.id.tvPWCopy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the message text on the clipboard as the first item of the primary clip.
		assertEquals("视频播放时会卡顿", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// Index 0 is the message stored as failed, so its menu shows the resend item.
		list.getAdapter().getView(0, null, list).findViewById(R.id.views_fb_right_text).performLongClick();
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.llPWResend).getVisibility());
		menu.findViewById(R.id.tvPWResend).performClick();
		// The resent message is checked at index count - 2, second from the end, until it reaches
		// STATUS_SEND_SUCC.
		waitFor(() -> ((FeedbackMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).getStatus()
				== FeedbackMessage.STATUS_SEND_SUCC);

		// Delete is checked by count alone: removing row 0 must shrink the list by exactly one, at
		// once, with no looper idle.
		int count = list.getAdapter().getCount();
		list.getAdapter().getView(0, null, list).findViewById(R.id.views_fb_right_text).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPWDelete).performClick();
		assertEquals(count - 1, list.getAdapter().getCount());
	}

	/** The featured apps come from the server, a tap queues the download; the show entry downloads its app. */
	@Test
	public void recommendedAppsAndShowEntryDownload() throws Exception {
		final AppRecommendActivity apps = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
		final android.widget.GridView grid = (android.widget.GridView) apps.findViewById(R.id.gv_apps);
		// The grid fills once the server's answer arrives. The first cell's toString is the
		// assertion message, so a failure shows what the cell held.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertTrue(cell.toString(), ((TextView) cell.findViewById(R.id.tv_appName)).getText().toString().contains("像素农场"));
		// Sets the storage choice directly rather than through the path dialog used in
		// settingsAreKeptAndRowsAct.
		com.telnovel.game.util.SharedPreferenceManager.write(apps, "com_zenlanor_system_property_switch", "INTERNAL_OR_EXTERNAL", 1); // 内存设备, chosen earlier
		// The item listener is called directly with the cell inflated above and position 0.
		grid.getOnItemClickListener().onItemClick(grid, cell, 0, 0);
		open(shadowOf(apps).getNextStartedActivity(), DownLoadTipsActivity.class); // on 2G it asks first
		// Continue in the tips dialog queues the download. AppCacheManager, taken from
		// MainApplication's framework, must then know it by package name.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.continue_download).performClick();
		com.telnovel.game.shouyougame.app.AppCacheManager cache =
				((MainApplication) RuntimeEnvironment.getApplication()).getCyouSYFramework().getAppCacheManager();
		assertNotNull(cache.getDownloadByPackageName("com.example.pixelfarm"));

		// ShowActivity reads these static fields, so they are set before it is built.
		SystemProperty.showEntryProperty.packageName = "com.example.showlive";
		SystemProperty.showEntryProperty.packageUrl = "http://api.gamehub.example/download/showlive.apk";
		SystemProperty.showEntryProperty.appName = "秀场直播";
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		// The entry stays hidden, yet show_download must still go through the same tips dialog
		// into the same cache.
		assertEquals(View.GONE, show.findViewById(R.id.show_entry).getVisibility());
		show.findViewById(R.id.show_download).performClick();
		open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), DownLoadTipsActivity.class);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.continue_download).performClick();
		assertNotNull(cache.getDownloadByPackageName("com.example.showlive"));
	}

	/** An article shared to Weibo: the composer counts down from 140; the share stand-in reports back (not shared). */
	@Test
	public void articleIsSharedToWeibo() throws Exception {
		Activity article = Robolectric.buildActivity(Activity.class).setup().get();
		PageCtrl.start2WeiboMoreSharePage(article, WeiboShareActivity.NEWS_FLAG, "星海远征新版本上线", "星海远征新版本上线",
				"", "http://a.gamehub.example/news/3001?s=x", false);
		WeiboShareActivity composer = open(shadowOf(article).getNextStartedActivity(), WeiboShareActivity.class);
		assertEquals("新浪微博", ((TextView) composer.findViewById(R.id.title)).getText().toString());
		EditText text = (EditText) composer.findViewById(R.id.weibo_public_et);
		// A text of exactly 140 characters already disables the send button, so the limit falls at
		// 140 itself.
		StringBuilder tooLong = new StringBuilder();
		for (int i = 0; i < 140; i++) {
			tooLong.append('字');
		}
		text.setText(tooLong);
		assertFalse(composer.findViewById(R.id.right_button).isEnabled());
		text.setText("一起来玩");
		assertTrue(composer.findViewById(R.id.right_button).isEnabled());
		composer.findViewById(R.id.right_button).performClick();
		waitFor(() -> "分享失败".equals(toast())); // the share stand-in answers that sharing is not available
		// After the failure toast the composer finishes itself.
		assertTrue(composer.isFinishing());
	}

	/** PageCtrl opens the trading mall with the sign-in token, and other links and ads in the plain web page. */
	@Test
	public void webPagesOpen() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PageCtrl.start2WebViewActivity(host, "http://a.gamehub.example/event/1", "CATE_AD", "新游首测");
		WebViewActivity page = open(shadowOf(host).getNextStartedActivity(), WebViewActivity.class);
		// The WebView shadow records the last URL given to loadUrl, so this checks that the
		// address passed to PageCtrl reaches the page unchanged.
		assertEquals("http://a.gamehub.example/event/1", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(((TextView) page.findViewById(R.id.global_title_textview_title)).getText().toString().contains("新游首测"));

		PageCtrl.start2JiaoyiActivity(host, "http://a.gamehub.example/jiaoyi");
		MWebViewActivity mall = open(shadowOf(host).getNextStartedActivity(), MWebViewActivity.class);
		android.webkit.WebView web = (android.webkit.WebView) mall.findViewById(R.id.webview);
		assertEquals("http://a.gamehub.example/jiaoyi", shadowOf(web).getLastLoadedUrl());
		// The mall page marks itself by appending _appjiaoyi to the WebView's user agent.
		assertTrue(web.getSettings().getUserAgentString().endsWith("_appjiaoyi"));
	}

	/**
	 * The message centre lists a game push the receiver got (newest first) and the server's broadcast; a tap opens it in
	 * full and marks it read, which clears the unread dot the screens show.
	 */
	@Test
	public void messageCentreOpensAMessage() throws Exception {
		// the push table's manager, like the local tables' helper, keeps the first Application's tables
		ReflectionHelpers.setStaticField(com.telnovel.game.manager.PushTabManager.class, "INSTANCE",
				ReflectionHelpers.callConstructor(com.telnovel.game.manager.PushTabManager.class));
		// a mobile game's push (40004) comes to the XG receiver the manifest declares
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(com.telnovel.game.xinge.push.XinGePushReceiver.ACTION_PUSH_MESSAGE)
				.putExtra("title", "开服提醒").putExtra("content", "星海远征新服今晚开启").putExtra("custom_content", "{\"type\":40004,\"content_id\":\"1001\"}"));
		// The idle lets the broadcast reach the receiver, and its entry be stored, before the
		// centre loads.
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.android.controller.ActivityController<MessageCenterActivity> shown = Robolectric.buildActivity(MessageCenterActivity.class).setup();
		MessageCenterActivity centre = shown.get();
		final ListView list = (ListView) centre.findViewById(R.id.msg_center_list);
		// More than one row is needed: the stored push plus at least one broadcast from the
		// server.
		waitFor(() -> list.getAdapter().getCount() > 1);
		// Row 0 is the push, because the list puts the newest first.
		String text = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.msg_center_item_detail)).getText().toString();
		assertEquals("星海远征新服今晚开启", text);
		final int[] dot = new int[1];
		// The callback receives the visibility to give the unread dot. dot[0] captures it because
		// a lambda can only write through an effectively final reference.
		com.telnovel.game.util.MessageCenterMarkUtil.updateMsgCenterMark(v -> dot[0] = v); // as the screens show it on resume
		assertEquals(View.VISIBLE, dot[0]);
		list.performItemClick(null, 0, 0);
		MessageDetailActivity detail = open(shadowOf(centre).getNextStartedActivity(), MessageDetailActivity.class);
		assertEquals(text, ((TextView) detail.findViewById(R.id.msg_detail)).getText().toString());
		detail.findViewById(R.id.btn_back).performClick();
		assertTrue(detail.isFinishing());
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// Every remaining row is tapped so that no unread message is left for the dot check
			// below.
			list.performItemClick(null, i, i); // the broadcasts are read too
		}
		// Pausing runs the centre's onPause before the second check, as when the user leaves it.
		shown.pause(); // the user leaves the centre
		com.telnovel.game.util.MessageCenterMarkUtil.updateMsgCenterMark(v -> dot[0] = v);
		assertEquals(View.GONE, dot[0]);
	}

	/** The user-info message refreshes the header only; the download badges keep their counts. */
	@Test
	public void userInfoMessageKeepsTheBadges() throws Exception {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.adapter.setGameInstallCount(2);
		my.adapter.setGameUpdateCount(1);
		// The private handler is taken by reflection, so message 20 is sent just as the screen's
		// own code sends it, with no sign-in needed.
		android.os.Handler handler = ReflectionHelpers.getField(my, "handler");
		handler.sendEmptyMessage(20); // UPDATE_USER_INFO
		shadowOf(Looper.getMainLooper()).idle();
		// The counts set before the message must survive its handling, which refreshes only the
		// header.
		assertEquals(2, my.adapter.getGameInstallCount());
		assertEquals(1, my.adapter.getGameUpdateCount());
	}

	/** A row whose count badge shows (更新游戏) opens its page by a finger's tap: the badge takes no focus. */
	@Test
	public void badgedRowOpensByATouch() {
		SystemProperty.SC_GAME = true;
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.adapter.setGameUpdateCount(1);
		// notifyDataSetChanged and the idle rebuild the rows, so the badge is in the row before
		// the touch.
		my.adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) my.findViewById(R.id.listview);
		int i = 0;
		while (!"更新游戏".equals(my.list.get(i).get("name"))) {
			i++;
		}
		View row = rows.getChildAt(i - rows.getFirstVisiblePosition());
		// The touch point is the row's middle in list coordinates. x uses half the row's width,
		// taking the row to start at the list's left edge.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// A real down and up, not performItemClick, so the tap passes through the row's children,
		// where a badge taking focus would keep the list from seeing a click.
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// A second of looper time lets the list's delayed tap handling run and start the page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// 0 is the default when the extra is missing, so only a start carrying manager_type 2
		// passes.
		assertEquals(2, shadowOf(my).getNextStartedActivity().getIntExtra("manager_type", 0));
	}
}
