package com.telnovel.game;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.telnovel.game.bean.AppBean;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.ui.activity.DiaglogWrapperActivity;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.xinge.push.LocalWarningReceiver;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and shell jobs: splash, main tabs, deep links, push clicks, self-update, ads. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	/** A vendor push click hands its body to the main screen and closes the click page. */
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

	/** A click without a message opens nothing and only closes the click page. */
	@Test
	public void vendorPushClickWithoutBodyOnlyCloses() {
		Activity page = Robolectric.buildActivity(ThirdpushActivity.class, new Intent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(page).getNextStartedActivity());
		assertTrue(page.isFinishing());
	}

	/** Local reminder: the wake-up alarm posts the server's "not logged in" reminder, whose tap opens the app. */
	@Test
	public void wakeUpAlarmPostsTheStoredReminder() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferenceManager.write(app, "sp_name_local_push_warning", "pref_key_push_warning_notLogin",
				"{\"title\":\"新游上线\",\"content\":\"三款新游戏等你来玩\",\"time\":\"3\"}");

		new LocalWarningReceiver().onReceive(app, new Intent(LocalWarningReceiver.ACTION_AWAKE_APP));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(LocalWarningReceiver.NOTI_ID_AWAKE);
		assertEquals("新游上线", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("三款新游戏等你来玩", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.telnovel.game.GuideActivity", open.getComponent().getClassName());
	}

	/** An XG pass-through message becomes a notification whose tap opens the pushed gift. */
	@Test
	public void xgPushMessageNotifiesAndItsTapOpensTheGift() {
		Application app = RuntimeEnvironment.getApplication();
		new XinGePushReceiver().onReceive(app, new Intent(XinGePushReceiver.ACTION_PUSH_MESSAGE)
				.putExtra("title", "星海远征 新手礼包").putExtra("content", "限量领取")
				.putExtra("custom_content", "{\"type\":13,\"content_id\":\"7\"}"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
		assertEquals("com.telnovel.game.gift.GiftDetailActivity", open.getComponent().getClassName());
		assertEquals(7, open.getIntExtra("gift_id", 0));
	}

	/** Following an anchor sets the push tag that unfollowing deletes (no tag was set). */
	@Test
	public void anchorFollowSetsThePushTagItsUnfollowDeletes() {
		PushInit.setTag(PushInit.anchor, "123");
		PushInit.deleteTag(PushInit.anchor, "123");
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGPushManager")) {
			calls.add(item.msg);
		}
		assertEquals(Arrays.asList("setTag 123_28", "deleteTag 123_28"), calls);
	}

	/** A push-update click without its app closes the dialog page instead of leaving it empty. */
	@Test
	public void pushUpdateWithoutItsAppClosesTheDialogPage() {
		Intent click = new Intent().putExtra(DiaglogWrapperActivity.REQ_TYPE, DiaglogWrapperActivity.TYPE_PUSH_UPDATE);
		Activity page = Robolectric.buildActivity(DiaglogWrapperActivity.class, click).setup().get();
		assertTrue(page.isFinishing());
	}

	/** A push update of a downloaded game that needs none says it is up to date and closes the dialog page. */
	@Test
	public void pushUpdateOfAnUpToDateGameClosesTheDialogPage() {
		AppBean app = new AppBean();
		app.setDownloadState(32);
		app.setNeedUpdate(false);
		Intent click = new Intent().putExtra(DiaglogWrapperActivity.REQ_TYPE, DiaglogWrapperActivity.TYPE_PUSH_UPDATE)
				.putExtra(DiaglogWrapperActivity.EXTEND_APP_MODEL, app);
		Activity page = Robolectric.buildActivity(DiaglogWrapperActivity.class, click).setup().get();
		assertTrue(page.isFinishing());
	}

	/** A pushed update older than the installed game only says it is up to date (it was compared with this app). */
	@Test
	public void pushedUpdateOlderThanTheInstalledGameOffersNoUpgrade() {
		PackageInfo farm = new PackageInfo();
		farm.packageName = "com.example.farm";
		farm.versionName = "2.0.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(farm);
		AppModel app = new AppModel();
		app.setPackageName("com.example.farm");
		Intent push = new Intent().putExtra(TranslucentDialogActivity.EXTEND_APP_MODEL, app)
				.putExtra(TranslucentDialogActivity.APP_VERSION, "1.5.0");
		Activity page = Robolectric.buildActivity(TranslucentDialogActivity.class, push).setup().get();
		assertTrue(page.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
