package com.telnovel.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.telnovel.game.bean.Album;

import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.xinge.push.LocalWarningReceiver;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and shell jobs from the app's own entries, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
		TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
		TabHostShadows.EmbeddingLocalActivityManager.class })
public class ShellStartTest {

	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}

	/** The splash hands over to the main screen, which shows its tabs and keeps the one chosen. */
	@Test
	public void splashLeadsToTheMainTabsWhichKeepTheChosenTab() {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());

		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
		assertEquals("\u9996\u9875", main.getTabItemId(0));
		assertTrue(main.getTabCount() > 1);
		main.setCurrentTab(1);
		MainActivityNew again = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		assertEquals(1, again.getCurrentTab());
	}

	/** A gift deep link opens that gift's page and closes the router; an album link opens that album (it opened the list). */
	@Test
	public void giftAndAlbumDeepLinksOpenTheirPages() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("telnovelgame://app/gift?id=7&name=gift"));
		Activity router = Robolectric.buildActivity(SchemaHandlerActivity.class, link).setup().get();
		Intent next = shadowOf(router).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra(GiftDetailActivity.REQUEST_GIFT_ID, 0));
		assertTrue(router.isFinishing());

		link = new Intent(Intent.ACTION_VIEW, Uri.parse("telnovelgame://app/jpic?id=8001&name=album"));
		next = shadowOf(Robolectric.buildActivity(SchemaHandlerActivity.class, link).setup().get()).getNextStartedActivity();
		assertEquals(8001L, ((Album) next.getSerializableExtra("album")).getId());
	}

	/** A news push with its source opens the article, loaded from that source's path (it got 404). */
	@Test
	public void newsPushWithSourceOpensItsArticle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new XinGePushReceiver().onReceive(app, new Intent(XinGePushReceiver.ACTION_PUSH_MESSAGE).putExtra("title", "农场")
				.putExtra("content", "春季").putExtra("custom_content", "{\"type\":3,\"content_id\":\"3002\",\"source\":\"/ops/news/\"}"));
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
		WebView web = (WebView) Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get().findViewById(R.id.wvWebView);
		assertTrue(await(() -> shadowOf(web).getLastLoadDataWithBaseURL()).data.contains("<h1>像素农场春季活动开启</h1>"));
	}

	/**
	 * Every telnovelgame://app link reaches the router (the manifest's filter): a PC game's opens its detail page
	 * (a screen the manifest must declare), a path the router does not know the main screen.
	 */
	@Test
	public void deepLinksReachTheRouter() {
		String[][] links = { { "telnovelgame://app/game?gamecode=2001&gametype=2", GameRankDetailActivity.class.getName() },
				{ "telnovelgame://app/nosuchpage", MainActivityNew.class.getName() }, { "telnovelgame://app", MainActivityNew.class.getName() } };
		for (String[] link : links) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])).addCategory(Intent.CATEGORY_BROWSABLE);
			ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
			assertEquals(link[0], SchemaHandlerActivity.class.getName(), to == null ? null : to.activityInfo.name);
			Activity router = Robolectric.buildActivity(SchemaHandlerActivity.class, view).setup().get();
			Intent next = shadowOf(router).getNextStartedActivity();
			assertEquals(link[0], link[1], next == null || next.getComponent() == null ? null : next.getComponent().getClassName());
		}
	}

	/** A game link without its gametype opens nothing and closes the router (it crashed). */
	@Test
	public void gameLinkWithoutTypeClosesTheRouter() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("telnovelgame://app/game?gamecode=2001"));
		Activity router = Robolectric.buildActivity(SchemaHandlerActivity.class, link).setup().get();
		assertEquals(null, shadowOf(router).getNextStartedActivity());
		assertTrue(router.isFinishing());
	}


	/** Runs the main queue (with its delayed messages) until the check holds, for at most ten seconds. */
	private static <T> T await(java.util.concurrent.Callable<T> found) throws Exception {
		T t = null;
		for (int i = 0; i < 100 && (t = found.call()) == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return t;
	}

	/** An ad dialog of this screen (a screen of an earlier test may still get its late answer and show its own). */
	private static Dialog shownAd(Activity screen, String button) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View ok = d.findViewById(R.id.cancel);
			Context owner = ok == null ? null : ok.getContext();
			while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
				owner = ((android.content.ContextWrapper) owner).getBaseContext();
			}
			if (d.isShowing() && owner == screen && ok instanceof Button && button.equals(((Button) ok).getText().toString())) {
				return d;
			}
		}
		return null;
	}

	/** Taps the ad dialog's button and gives the address of the page it opened. */
	private static String adPageOpened(Dialog ad) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedActivity() != null) {
			// what opened before
		}
		ad.findViewById(R.id.ok).performClick();
		Intent page = app.getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		return page.getStringExtra(WebViewActivity.URL);
	}

	/** The server's splash ad shows on the next start (its image cached by the first) and a tap opens its page. */
	@Test
	public void splashAdShowsOnTheNextStartAndOpensItsPage() throws Exception {
		Robolectric.buildActivity(GuideActivity.class).setup().pause().stop().destroy();
		await(() -> new File(StorageUtil.getFileDir() + "/AD2/admanifest").exists()
				&& new File(StorageUtil.getFileDir() + "/AD2").list().length > 1 ? true : null);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		View ad = guide.findViewById(R.id.iv_ad);
		assertTrue(ad.isShown() && ad.isClickable());
		while (shadowOf(guide).getNextStartedActivity() != null) {
			// what the first start opened
		}
		ad.performClick();
		Intent page = await(() -> {
			Intent next = shadowOf(guide).getNextStartedActivity();
			return next == null || next.getComponent() == null ? null : next;
		});
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://newgame.gamehub.example/game-info-1001", page.getStringExtra(WebViewActivity.URL));
	}

	/** The main screen's start-up alert ad (text only) and, on back, its quit ad (a picture) show and open their pages. */
	@Test
	public void alertAndQuitAdsShowAndOpenTheirPages() throws Exception {
		// the server's switches (ads on) arrive while the splash shows
		await(() -> SystemProperty.SC_GUANGGAO ? true : null);
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		assertEquals("http://newgame.gamehub.example/game-info-1004", adPageOpened(await(() -> shownAd(main, "取消"))));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog quit = await(() -> shownAd(main, "退出"));
		assertEquals("http://newgame.gamehub.example/game-info-1003", adPageOpened(quit));
		assertTrue(!quit.isShowing() && !main.isFinishing());
	}

	/** With auto-update off, the server's newer version (9.9.0 over 9.8.10) makes the main screen offer the upgrade. */
	@Test
	public void newerVersionShowsTheUpgradeDialog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.8.10";
		new SPUtils(app).putData(SPUtils.SwitchForSP.SP_AUTODONWLOADUPDATE_NAME, false);
		Robolectric.buildActivity(MainActivityNew.class).setup();
		Dialog shown = null;
		for (int i = 0; i < 100 && shown == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// the start-up alert ad may open after it
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				shown = d instanceof dialogMode ? d : shown;
			}
		}
		assertTrue(shown != null && shown.isShowing());
	}


	/** With auto-update on Wi-Fi the newer APK, signed like the app, downloads, and its install prompt hands it to the installer. */
	@Test
	public void autoUpdateDownloadsTheApkAndItsPromptInstallsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent tips = autoUpdateTipsOnWifi(app, true);
		File apk = new File(tips.getStringExtra(DownLoadTipsActivity.NEW_FILE_PATH));
		assertTrue(apk.getName().endsWith(".apk") && apk.length() > 0);

		Activity prompt = Robolectric.buildActivity(DownLoadTipsActivity.class, tips).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.install).performClick();
		Intent install = shadowOf(prompt).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content://com.telnovel.game.fileProvider/external/17173/upgradeAPP/17173app.apk",
				install.getData().toString());
	}

	/** Auto-update on Wi-Fi still downloads the newer APK when the app's version name has a suffix ("9.8.10-beta"). */
	@Test
	public void autoUpdateRunsForAVersionNameWithASuffix() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.8.10-beta";
		Intent tips = autoUpdateTipsOnWifi(app, true);
		assertTrue(tips != null && new File(tips.getStringExtra(DownLoadTipsActivity.NEW_FILE_PATH)).length() > 0);
	}

	/** An auto-update APK not signed like the app is deleted once downloaded, and no install prompt offers it. */
	@Test
	public void autoUpdateDropsAnApkNotSignedLikeTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(null, autoUpdateTipsOnWifi(app, false));
		assertTrue(!new File(Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/17173app.apk").exists());
	}

	/**
	 * Turns auto-update on, on Wi-Fi, starts the main screen and waits for the install prompt it opens (null if none);
	 * signedLikeTheApp: the downloaded APK reads as this app's package, signed as the installed app is.
	 */
	private static Intent autoUpdateTipsOnWifi(Application app, boolean signedLikeTheApp) throws Exception {
		if (signedLikeTheApp) {
			Signature[] signatures = { new Signature("30820122") };
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
			PackageInfo apk = new PackageInfo();
			apk.packageName = app.getPackageName();
			apk.versionName = "9.9.0";
			apk.signatures = signatures;
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(
					Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/17173app.apk", apk);
		}
		new SPUtils(app).putData(SPUtils.SwitchForSP.SP_AUTODONWLOADUPDATE_NAME, true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(MainActivityNew.class).setup();
		Intent tips = null;
		for (int i = 0; i < 100 && tips == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				tips = next.getComponent() != null && DownLoadTipsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : tips;
			}
		}
		return tips;
	}

	/** A stored reminder without a time still schedules the wake-up alarm, seven days on (it crashed). */
	@Test
	public void reminderWithoutTimeStillSchedulesTheWakeUp() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferenceManager.write(app, "sp_name_local_push_warning", "pref_key_push_warning_notLogin", "{\"title\":\"新游上线\"}");
		Robolectric.buildActivity(MainActivityNew.class).setup();
		long days = 0;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (a.operation != null && "android.cyou.mobileme.game_video_awake".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				days = Math.round((a.getTriggerAtMs() - System.currentTimeMillis()) / 86400000.0);
			}
		}
		assertEquals(7, days);
	}

	/** The start sets the push tags and stores the server's reminder (setInitPushTag had no caller), which the wake-up posts. */
	@Test
	public void startStoresTheServersReminderForTheWakeUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(GuideActivity.class).setup();
		await(() -> SharedPreferenceManager.read(app, "sp_name_local_push_warning", "pref_key_push_warning_notLogin", "").isEmpty() ? null : true);
		assertTrue(ShadowLog.getLogsForTag("XGPushManager").stream().anyMatch(l -> l.msg.startsWith("setTag V_")));
		new LocalWarningReceiver().onReceive(app, new Intent(LocalWarningReceiver.ACTION_AWAKE_APP));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(LocalWarningReceiver.NOTI_ID_AWAKE);
		assertEquals("好久不见", n.extras.getString(Notification.EXTRA_TITLE));
	}
}
