package com.telnovel.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric. Not a test of its own (surefire runs it only when named):
 * <pre>mvn -B -q test -Dtest=StartApp [-Dscreen=CLASS] [-Dextras=k=v;k=int:7;...] [-Dtype=id=text;id=text] [-Dscroll=id] [-Dtap=id,text]</pre>
 * Starts the replacement server, boots the Application from the manifest, launches the launcher activity and
 * follows the activities it starts to the main screen; or opens the named screen with the extras. Then types the
 * texts, scrolls the lists to their end and taps the views named by their id names (or shown texts; a dialog on top
 * takes them: its buttons by their texts, 确定, 取消; long:text holds; back is the back key), prints the toasts shown
 * since the last step, prints the texts on the screen and of the dialog on top, and saves the screen's PNG (with
 * its dialogs and popups on top) under target/screens/. Without a named screen, the user then leaves the app from
 * the main screen. -Dpush hands the app a push message; the notifications posted are printed with the toasts, and a
 * tap by one's text opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
		TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
		TabHostShadows.EmbeddingLocalActivityManager.class, StartApp.FinishingWebView.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		String screen = System.getProperty("screen", "");
		Activity activity;
		if (screen.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			if (found.isEmpty()) {
				System.out.println("The manifest's launcher activity (GuideActivity) is not in the build yet: nothing to start.");
				return;
			}
			String launcher = found.get(0).activityInfo.name;
			try {
				Class.forName(launcher);
			} catch (ClassNotFoundException e) {
				System.out.println("The manifest's launcher activity " + launcher + " is not in the build yet: nothing to start.");
				return;
			}
			main.setComponent(new ComponentName(app, launcher));
			activity = launch(main);
			activity = follow(activity);
		} else {
			Intent intent = new Intent().setClassName(app, screen.contains(".") ? screen : app.getPackageName() + "." + screen);
			for (String kv : split(System.getProperty("extras", ""))) {
				int eq = kv.indexOf('=');
				String value = kv.substring(eq + 1);
				// "int:7002" puts an int extra (screens that read getIntExtra), anything else a string
				if (value.startsWith("int:")) {
					intent.putExtra(kv.substring(0, eq), Integer.parseInt(value.substring(4)));
				} else {
					intent.putExtra(kv.substring(0, eq), value);
				}
			}
			activity = launch(intent);
			// a screen that starts another and ends at once (a push's or a deep link's handler) is followed, as a tap's
			activity = started(activity);
		}
		// -Dpush="title=...;content=...;custom_content={...}": once the app is up, the push service hands it a
		// pass-through message, its broadcast to the receiver the manifest declares for it
		if (!System.getProperty("push", "").isEmpty()) {
			Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
			push.setPackage(app.getPackageName());
			for (String kv : split(System.getProperty("push"))) {
				push.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
			}
			app.sendBroadcast(push);
			System.out.println("pushed " + push.getStringExtra("title"));
			idle(1);
		}
		for (String kv : split(System.getProperty("type", ""))) {
			int eq = kv.indexOf('=');
			View v = find(activity, kv.substring(0, eq));
			((EditText) v).setText(kv.substring(eq + 1));
			System.out.println("typed into " + kv.substring(0, eq));
		}
		for (String id : split(System.getProperty("scroll", ""))) {
			scroll(activity, id);
		}
		for (String id : split(System.getProperty("tap", ""))) {
			// the installer shown takes the next step: 安装 installs the APK, any other leaves it
			String apk = installing;
			installing = null;
			// "id=text" among the taps types into that view (a second message after the first is sent)
			if (id.contains("=")) {
				((EditText) find(activity, id.substring(0, id.indexOf('=')))).setText(id.substring(id.indexOf('=') + 1));
				System.out.println("typed into " + id.substring(0, id.indexOf('=')));
				continue;
			}
			printToasts();
			if (id.startsWith("wait:")) {
				// "wait:N" stays N minutes there, as -Dwait at the end (a reminder goes off, then its notification is
				// tapped)
				activity = stay(activity, Integer.parseInt(id.substring(5)));
				continue;
			}
			if (id.startsWith("scroll:")) {
				// "scroll:id" scrolls that list there, as -Dscroll before the taps (a list under the start's dialog)
				scroll(activity, id.substring(7));
				continue;
			}
			StatusBarNotification posted = posted(id);
			if (id.equals("back")) {
				back(activity);
			} else if (posted != null) {
				// a notification by its text: the shade sends its content intent (and clears it if it cancels itself)
				System.out.println("tap notification " + id);
				posted.getNotification().contentIntent.send();
				if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					notificationManager().cancel(posted.getTag(), posted.getId());
				}
			} else if (apk != null && id.equals("安装")) {
				install(apk);
			} else if (id.startsWith("up:") || id.startsWith("down:")) {
				// "up:text" swipes up from that view (a list's row): the list follows the finger, and a finger pushing on
				// past its end pulls a pull-up list's next page; "down:text" swipes down: a pull-down list refreshes
				String to = id.substring(0, id.indexOf(':'));
				System.out.println("swipe " + to + " " + id.substring(to.length() + 1) + ": "
						+ swipe(find(activity, id.substring(to.length() + 1)), to.equals("up") ? -1 : 1));
			} else {
				// "long:text" presses and holds (a message's delete)
				boolean hold = id.startsWith("long:");
				System.out.println("tap " + id + ": " + tap(activity, id.substring(hold ? 5 : 0), hold));
			}
			idle(1);
			printToasts();
			activity = started(activity);
		}
		activity = stay(activity, Integer.getInteger("wait", 0));
		// the report is what shows right after the last step, as a device's screenshot (each step waited a second): a
		// video's controls, which hide 3 s after the last touch, still show
		report(activity);
		if (screen.isEmpty()) {
			leave(activity);
		}
	}

	/**
	 * -Dwait=N: the user stays N minutes on the screen, so its timers (a 5-minute poll) and its alarms run; a minute
	 * at a time, with real time between, so the server's answers come in as on a device.
	 */
	private static Activity stay(Activity activity, int minutes) {
		for (int m = 1; m <= minutes; m++) {
			pass(60 * 1000);
			// the device's clock is that much further on than the host's
			ahead += 60 * 1000;
			idle(1);
			System.out.println("waited " + m + " min");
			activity = started(activity);
		}
		return activity;
	}

	/** Scrolls the list to its end, as a user's swipe. */
	private static void scroll(Activity activity, String id) {
		AbsListView list = (AbsListView) find(activity, id);
		list.setSelection(list.getCount() - 1);
		idle(1);
		System.out.println("scrolled " + id);
	}

	/** Before Robolectric creates the Application: its start-up requests go to the replacement server. */
	@BeforeClass
	public static void startServer() {
		server.StubServer.start();
		System.out.println("replacement server started");
	}

	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/**
	 * The user leaves the app by back, to the main screen and by its own way out there (back twice; a dialog on top
	 * takes a back first), and the device ends the screens that finished: with the last one gone the tracker posts its
	 * stored events.
	 */
	private static void leave(Activity shown) {
		for (int i = 0; i < 9 && !shown.isFinishing(); i++) {
			back(shown);
			idle(1);
			shown = shown();
		}
		for (ActivityController<? extends Activity> c : opened) {
			if (c.get().isFinishing()) {
				// the screens left behind are stopped already; the shown one pauses and stops first
				(c == opened.get(opened.size() - 1) ? c.pause().stop() : c).destroy();
			}
		}
		idle(2);
		System.out.println("left the app");
	}

	/**
	 * The device's back key ("back" among the taps): a popup on top takes it (and closes), else the dialog, else the
	 * screen.
	 */
	private static void back(Activity activity) {
		Dialog dialog = shownDialog(activity);
		View top = topWindow(activity);
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (top != activity.getWindow().getDecorView()
					&& (dialog == null || top != dialog.getWindow().getDecorView())) {
				top.dispatchKeyEvent(key);
			} else if (dialog != null) {
				dialog.dispatchKeyEvent(key);
			} else {
				activity.dispatchKeyEvent(key);
			}
		}
		System.out.println("back");
	}

	/**
	 * The screens the shown one started (by a tap, a timer), and those they start (a deep link's handler opens its
	 * screen and ends), as a device opens them; an intent for another app (the installer, a browser, a share) is
	 * printed, as that app would show it.
	 */
	private static Activity started(Activity activity) {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			// its request code (both lists grow by each start, so they are taken in step)
			int request = shadowOf(activity).getNextStartedActivityForResult().requestCode;
			// an intent by its address (a deep link) opens the app's screen that the manifest gives it, as on a device
			ResolveInfo to = next.getComponent() != null ? null : app.getPackageManager().resolveActivity(next, 0);
			if (to != null && to.activityInfo.packageName.equals(app.getPackageName())) {
				next.setClassName(app, to.activityInfo.name);
			}
			if (next.getComponent() == null) {
				System.out.println("to another app: " + next.getAction() + " " + next.getData() + " " + next.getType());
				installer(next);
			} else {
				System.out.println("started " + next.getComponent().getClassName());
				activity = launch(next);
				if (request >= 0) {
					requests.put(activity, request);
				}
			}
		}
		return shown();
	}

	/** The APK the installer shows, until the next step. */
	private static String installing;

	/**
	 * The device's installer and uninstaller are other apps: an APK file handed to the installer shows its
	 * package and waits for the user's 安装 (the next step); an uninstall removes the package (the app asked first).
	 * While either works, its dialog covers the shown screen, which pauses and then resumes.
	 */
	private static void installer(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())
				&& "application/vnd.android.package-archive".equals(intent.getType())
				&& "file".equals(intent.getData().getScheme())) {
			String apk = intent.getData().getPath();
			PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(apk, 0);
			// a file that is no APK (the server's stand-in zips) it can't read, as a device's
			installing = info != null ? apk : null;
			System.out.println("installer: " + (info != null ? "安装 " + info.packageName + " " + info.versionName + "?"
					: "解析程序包时出现问题"));
		} else if (Intent.ACTION_DELETE.equals(intent.getAction())) {
			String name = intent.getData().getSchemeSpecificPart();
			ActivityController<? extends Activity> shown = opened.get(opened.size() - 1);
			shown.windowFocusChanged(false).pause();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(name);
			packageChanged(Intent.ACTION_PACKAGE_REMOVED, name, false);
			System.out.println("uninstalled " + name);
			idle(1);
			shown.resume().windowFocusChanged(true);
		}
	}

	/**
	 * Installs the APK with the package and version its manifest names; the app hears it added (over an older
	 * version: removed, added and replaced, as a device tells an update).
	 */
	private static void install(String apk) {
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apk, 0);
		ActivityController<? extends Activity> shown = opened.get(opened.size() - 1);
		shown.windowFocusChanged(false).pause();
		boolean update = false;
		for (PackageInfo p : pm.getInstalledPackages(0)) {
			update |= p.packageName.equals(info.packageName);
		}
		if (update) {
			packageChanged(Intent.ACTION_PACKAGE_REMOVED, info.packageName, true);
		}
		shadowOf(pm).installPackage(info);
		packageChanged(Intent.ACTION_PACKAGE_ADDED, info.packageName, update);
		if (update) {
			packageChanged(Intent.ACTION_PACKAGE_REPLACED, info.packageName, true);
		}
		System.out.println("installed " + info.packageName + " " + info.versionName + " (" + info.versionCode + ")");
		idle(1);
		shown.resume().windowFocusChanged(true);
	}

	/**
	 * The device's broadcast of a package added, removed or replaced (package:NAME), also to the manifest's receivers
	 * whose filter takes it (PackageReceiver: the host registers them by their actions only, so it would not).
	 */
	private static void packageChanged(String action, String name, boolean replacing) {
		Application app = RuntimeEnvironment.getApplication();
		Intent changed = new Intent(action, Uri.fromParts("package", name, null))
				.putExtra(Intent.EXTRA_REPLACING, replacing);
		app.sendBroadcast(changed);
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(changed, 0)) {
			app.sendBroadcast(new Intent(changed).setClassName(app, r.activityInfo.name));
		}
	}

	/** The screens started for a result (startActivityForResult), with their request codes. */
	private static final Map<Activity, Integer> requests = new HashMap<>();

	/**
	 * As on a device, a screen that finished ends and the one behind it shows again (resumed, with focus); if it was
	 * started for a result, the one behind gets it first by onActivityResult, with its request code.
	 */
	private static Activity shown() {
		ActivityController<? extends Activity> top = opened.get(opened.size() - 1);
		while (top.get().isFinishing() && opened.size() > 1) {
			opened.remove(top);
			ActivityController<? extends Activity> behind = opened.get(opened.size() - 1);
			top.windowFocusChanged(false).pause();
			behind.restart();
			Integer request = requests.remove(top.get());
			if (request != null) {
				shadowOf(behind.get()).internalCallDispatchActivityResult(null, request, shadowOf(top.get()).getResultCode(),
						shadowOf(top.get()).getResultIntent());
			}
			behind.resume().windowFocusChanged(true);
			top.stop().destroy();
			idle(1);
			System.out.println("back on " + behind.get().getClass().getName());
			top = behind;
		}
		turn(top);
		return top.get();
	}

	/**
	 * As a device held upright turns: landscape while the shown screen asks for it (setRequestedOrientation, else its
	 * manifest's screenOrientation), else portrait; the screen gets the new configuration (onConfigurationChanged if
	 * its manifest's configChanges take it, else it is made anew, asking as before).
	 */
	private static void turn(ActivityController<? extends Activity> c) {
		Activity before = c.get();
		int asked = before.getRequestedOrientation();
		boolean land = ActivityInfo.isFixedOrientationLandscape(asked != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
				? asked : ((ActivityInfo) ReflectionHelpers.getField(before, "mActivityInfo")).screenOrientation);
		orient(land);
		// the configuration the screen last got
		if (((Configuration) ReflectionHelpers.getField(before, "mCurrentConfig")).orientation
				!= RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation) {
			c.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
			if (c.get() != before) {
				ReflectionHelpers.setField(shadowOf(c.get()), "requestedOrientation", asked);
				// started for a result, the new one hands it back
				if (requests.containsKey(before)) {
					requests.put(c.get(), requests.remove(before));
				}
				c.windowFocusChanged(true);
			}
			// the turn takes half a second, its window laid out anew
			pass(500);
		}
	}

	/** The device's configuration and display turn (their width and height swap). */
	private static void orient(boolean land) {
		if ((RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) != land) {
			RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
			System.out.println("turned " + (land ? "landscape" : "portrait"));
		}
	}

	/**
	 * Opens a screen as a device does: it gets its own copy of the intent (a device parcels it). A running
	 * singleTask screen (the manifest's launchMode) is not opened twice: the screens above it end, and it gets the
	 * intent by onNewIntent and shows again.
	 */
	private static Activity launch(Intent intent) {
		System.out.println("open " + intent.getComponent().getClassName());
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(intent.getComponent().getClassName() + " is not in the build", e);
		}
		// as on a device, a screen the manifest does not declare does not open
		ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		if (declared == null) {
			throw new ActivityNotFoundException(intent.getComponent().getClassName() + " is not declared in the manifest");
		}
		// the screen's own copy: written to a parcel and read back, so its extras are not the caller's objects
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent own = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		ActivityController<? extends Activity> left = opened.isEmpty() ? null : opened.get(opened.size() - 1);
		int at = declared.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK ? opened.size() - 1 : -1;
		while (at >= 0 && opened.get(at).get().getClass() != cls) {
			at--;
		}
		if (at >= 0) {
			// the running one takes the intent; those above it end
			ActivityController<? extends Activity> running = opened.get(at);
			left.windowFocusChanged(false).pause();
			(running == left ? running : running.restart()).newIntent(own).resume().windowFocusChanged(true);
			while (opened.size() > at + 1) {
				ActivityController<? extends Activity> above = opened.remove(opened.size() - 1);
				(above == left ? above.stop() : above).destroy();
			}
			idle(1);
			System.out.println("back on " + cls.getName() + " with the new intent");
			return running.get();
		}
		// it opens in the orientation its manifest asks for, the device turned first
		orient(ActivityInfo.isFixedOrientationLandscape(declared.activityInfo.screenOrientation));
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, own);
		// as on a device, the screen left loses focus and pauses, stops once the new one shows (which gets the focus),
		// and ends if it finished
		if (left != null) {
			left.windowFocusChanged(false).pause();
		}
		opened.add(c);
		c.setup().windowFocusChanged(true);
		if (left != null && left.stop().get().isFinishing()) {
			left.destroy();
			opened.remove(left);
		}
		idle(1);
		return c.get();
	}

	/** The tab shell the splash leads to; the start stops there (the page it may open on top comes later). */
	private static final String MAIN_SCREEN = "com.telnovel.game.MainActivityNew";

	/** Follows the activities that the splash starts, as a user waits, to the main screen. */
	private static Activity follow(Activity activity) {
		for (int i = 0; i < 5 && !activity.getClass().getName().equals(MAIN_SCREEN); i++) {
			Intent next = null;
			for (int s = 0; s < 12 && next == null; s++) {
				idle(1);
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next == null || next.getComponent() == null) {
				break;
			}
			activity = launch(next);
		}
		return activity;
	}

	/**
	 * Waits as a user does: the looper's clock and the real one both move, so the server's answers come in meanwhile.
	 * As on a device, time passes while the tasks run (a hundred at most in each 10 ms), so a task that posts itself
	 * again while its animation runs (a list's spring-back) ends with the animation.
	 */
	private static void idle(int seconds) {
		services();
		for (int i = 0; i < seconds * 100; i++) {
			pass(10);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** The services the app started, by class name: a running one gets the next intent without being made again. */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/**
	 * As on a device, a service the app started runs: it is made once and gets each intent (SYInitService checks the
	 * installed games with the server).
	 */
	private static void services() {
		for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			String name = s.getComponent().getClassName();
			try {
				ServiceController<? extends Service> c = services.get(name);
				if (c == null) {
					c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), s).create();
					services.put(name, c);
				}
				c.withIntent(s).startCommand(0, services.size());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(name + " is not in the build", e);
			}
		}
	}

	/** The looper's clock moves by that many milliseconds, running the tasks due (a hundred at most in each 10 ms). */
	private static void pass(long millis) {
		long end = android.os.SystemClock.uptimeMillis() + millis, step, next;
		while ((step = android.os.SystemClock.uptimeMillis() + 10) <= end) {
			// a task posted at the queue's front (an animation's end) has time 0 and is due at once
			for (int n = 0; n < 100 && (!shadowOf(Looper.getMainLooper()).isIdle()
					|| (next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()) != 0 && next <= step); n++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			android.os.SystemClock.setCurrentTimeMillis(step);
			alarms();
			// as a device's, the screen shown is drawn each frame (16 ms) while a window has something to draw again
			// (invalidated): a list's Scroller moves in computeScroll, a refreshed list's header shrinks back to its rows
			if (!opened.isEmpty() && step / 16 != (step - 10) / 16
					&& WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(View::isDirty)) {
				frame(opened.get(opened.size() - 1).get());
			}
		}
	}

	/** How far the device's wall clock is ahead of the host's: the minutes the user waited. */
	private static long ahead;

	/**
	 * As the device's AlarmManager does, the alarms the app set go off when their time comes: their
	 * PendingIntents are sent, by the wall clock (RTC) or the time since boot (ELAPSED_REALTIME).
	 */
	private static void alarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			boolean wall = a.type == AlarmManager.RTC_WAKEUP || a.type == AlarmManager.RTC;
			long now = wall ? System.currentTimeMillis() + ahead : android.os.SystemClock.elapsedRealtime();
			if (a.triggerAtTime <= now) {
				alarms.fireAlarm(a);
			}
		}
	}

	private static View find(Activity activity, String idName) {
		// the device has drawn its frames meanwhile (a pager's scroll moves in them): what is on screen is theirs
		frame(activity);
		// a dialog or a popup on top of the screen takes the taps
		Dialog dialog = shownDialog(activity);
		View root = topWindow(activity);
		// the app's id names, then android's own (a list's text1, a dialog's button1)
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		int androidId = activity.getResources().getIdentifier(idName, "id", "android");
		// a popup that takes no focus (a search box's suggestions) lets a finger outside it reach the window below
		View below = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		boolean through = root != below && (((WindowManager.LayoutParams) root.getLayoutParams()).flags
				& WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0;
		View v = null;
		for (View w : through ? new View[] {root, below} : new View[] {root}) {
			// the shown view with that id, also inside the shown tab's window (its own id namespace); android's when
			// none shows the app's (a support library's text2 is the app's too)
			v = v != null || id == 0 ? v : shown(w, id, null);
			v = v != null || androidId == 0 ? v : shown(w, androidId, null);
			// not an id name: the shown view with that text (a menu cell, a list row, a dialog's 确定)
			v = v != null ? v : shown(w, 0, idName);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view with id or text " + idName + " on "
					+ (dialog != null ? dialog.getClass().getName() + " over " : "") + activity.getClass().getName());
		}
		return v;
	}

	/** The window on top of the screen (or of one of its tabs): the last shown of its dialogs and popups. */
	private static View topWindow(Activity activity) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View w = windows.get(i);
			if (w != activity.getWindow().getDecorView() && w.getVisibility() == View.VISIBLE
					&& owns(activity, w.getContext())) {
				return w;
			}
		}
		return activity.getWindow().getDecorView();
	}

	/** The dialog on top of the screen (or of one of its tabs): the last shown of theirs that still shows. */
	private static Dialog shownDialog(Activity activity) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && owns(activity, shown.get(i).getContext())) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Whether the context is the screen's or one of its tabs'. */
	private static boolean owns(Activity activity, Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		// the tab shown (its activity, launched by TabHostShadows, has no parent here)
		if (activity instanceof android.app.ActivityGroup
				&& context == ((android.app.ActivityGroup) activity).getLocalActivityManager().getCurrentActivity()) {
			return true;
		}
		for (Activity a = context instanceof Activity ? (Activity) context : null; a != null; a = a.getParent()) {
			if (a == activity) {
				return true;
			}
		}
		return false;
	}

	private static int toastsSeen;

	/** The toasts shown since the last step, as the user reads them, and the notifications posted since. */
	private static void printToasts() {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < shown.size(); toastsSeen++) {
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toastsSeen)), "text"));
		}
		for (StatusBarNotification n : notificationManager().getActiveNotifications()) {
			if (notificationsSeen.put(n.getNotification(), true) == null) {
				System.out.println("notification: " + String.join(" | ", shows(n.getNotification())));
			}
		}
	}

	private static final Map<Notification, Boolean> notificationsSeen = new IdentityHashMap<>();

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** What a notification shows in the shade: its title and text, and the texts of its own view (RemoteViews). */
	private static List<String> shows(Notification n) {
		List<String> texts = new ArrayList<>();
		for (String key : new String[] { Notification.EXTRA_TITLE, Notification.EXTRA_TEXT }) {
			CharSequence s = n.extras.getCharSequence(key);
			if (s != null && s.length() > 0) {
				texts.add(s.toString());
			}
		}
		// a view of the app's own layout (an app that targets below 24 also gets the system's template from build())
		if (n.contentView != null && n.contentView.getLayoutId() >>> 24 != 0x01) {
			Context app = RuntimeEnvironment.getApplication();
			texts(n.contentView.apply(app, new FrameLayout(app)), texts);
		}
		return texts;
	}

	private static void texts(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), texts);
		}
	}

	/** The notification in the shade that shows that text, or null. */
	private static StatusBarNotification posted(String text) {
		for (StatusBarNotification n : notificationManager().getActiveNotifications()) {
			if (shows(n.getNotification()).contains(text)) {
				return n;
			}
		}
		return null;
	}

	/**
	 * The shown view with that id (not 0) or text (a FragmentTabBar's: a tab's title, which it draws itself), the
	 * first in the tree, also inside the tabs' windows.
	 */
	private static View shown(View v, int id, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// one just out of view in a list or a scroll view is scrolled into view first, as by the user's swipe (a
		// pager's page off screen is not)
		if ((id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())
				|| title(v, text) != null)
				&& (onScreen(v) || v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true)
				&& onScreen(v))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Whether some of the view is where the user sees it: inside each parent's shown area, as it scrolls and clips (a
	 * pager's pages off screen are not).
	 */
	private static boolean onScreen(View v) {
		return v.getGlobalVisibleRect(new Rect());
	}

	/** Where a FragmentTabBar draws that tab's title, in its own coordinates (null: no such tab). */
	private static Rect title(View v, String text) {
		if (v instanceof com.telnovel.game.shouyougame.view.FragmentTabBar) {
			for (Object t : ReflectionHelpers.<List<?>>getField(v, "tabList")) {
				if (text.equals(ReflectionHelpers.getField(t, "title"))) {
					Rect r = new Rect();
					ReflectionHelpers.<Paint>getField(v, "mPaint").getTextBounds(text, 0, text.length(), r);
					r.offset((int) (float) ReflectionHelpers.getField(t, "fx"), (int) (float) ReflectionHelpers.getField(t, "fy"));
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Taps (or holds) the view with that id or text as a finger does: a press at the middle of the view's part on
	 * screen (a FragmentTabBar's tab: of its title's part, where the bar draws it), given to the window that
	 * shows it (the screen's, a dialog's, a popup's) from its root, and a release a moment later (a hold: after a long
	 * press), so the topmost view there that takes touches gets them and does its own (a click, a list's item click, a
	 * tab, a player's controls). Tells which view took the press.
	 */
	private static String tap(Activity activity, String text, boolean hold) {
		View v = find(activity, text);
		View root = v.getRootView();
		Rect seen = new Rect(), drawn = title(v, text);
		Point at = new Point();
		v.getGlobalVisibleRect(seen, at);
		if (drawn != null) {
			drawn.offset(at.x, at.y);
			seen.intersect(drawn);
		}
		long down = android.os.SystemClock.uptimeMillis();
		boolean taken = touch(root, down, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY());
		// the view that took it: the end of the touch targets' chain from the root
		View took = root;
		for (Object t; took instanceof ViewGroup && (t = ReflectionHelpers.getField(took, "mFirstTouchTarget")) != null;) {
			took = ReflectionHelpers.getField(t, "child");
		}
		pass(hold ? ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100 : 100);
		touch(root, down, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY());
		String name = took.getClass().getSimpleName();
		try {
			name = took.getId() != View.NO_ID ? took.getResources().getResourceEntryName(took.getId()) : name;
		} catch (Resources.NotFoundException e) {
			// an id made at run time: its class
		}
		return !taken ? "took nothing" : "took " + name + (took.isEnabled() ? "" : " (disabled)");
	}

	/** A finger's swipe up (dir -1) or down (1) from the middle of the view's part on screen by twice the window's height, then a release. */
	private static String swipe(View v, int dir) {
		View root = v.getRootView();
		Rect seen = new Rect();
		v.getGlobalVisibleRect(seen);
		long down = android.os.SystemClock.uptimeMillis();
		boolean taken = touch(root, down, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY());
		for (int dy = 10; dy <= 2 * root.getHeight(); dy += 10) {
			pass(10);
			touch(root, down, MotionEvent.ACTION_MOVE, seen.exactCenterX(), seen.exactCenterY() + dir * dy);
		}
		pass(100);
		touch(root, down, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY() + dir * 2 * root.getHeight());
		return taken ? "moved" : "took nothing";
	}

	/** A touch event from the touch screen, given to a window's root at (x, y) in the window. */
	private static boolean touch(View root, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		boolean took = root.dispatchTouchEvent(e);
		e.recycle();
		return took;
	}

	/**
	 * Robolectric's WebView never finishes loading a page; a device's does, and the article's bottom ad and related
	 * games wait for it. Robolectric's draws nothing: what the view shows (the address it loads, or the text of
	 * the page it is given) and the scripts the app runs in the page are printed with the screen.
	 */
	@Implements(WebView.class)
	public static class FinishingWebView extends ShadowWebView {
		@RealObject
		private WebView real;
		private final List<String> scripts = new ArrayList<>();
		private String page;

		@Implementation
		protected void loadData(String data, String mimeType, String encoding) {
			super.loadData(data, mimeType, encoding);
			page = text(data);
		}

		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			page = text(data);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (getWebViewClient() != null) {
					getWebViewClient().onPageFinished(real, baseUrl);
				}
			});
		}

		@Implementation
		protected void loadUrl(String url) {
			super.loadUrl(url);
			if (url.startsWith("javascript:")) {
				scripts.add(url);
			} else {
				page = url;
			}
		}

		/** The page's text as shown: its head, styles and scripts not, its tags left out. */
		private static String text(String html) {
			return Html.fromHtml(html.replaceAll("(?is)<(head|style|script)\\b.*?</\\1>", "")).toString().trim();
		}
	}

	private static String[] split(String s) {
		return s.isEmpty() ? new String[0] : s.split(s.contains(";") || s.contains("=") ? ";" : ",");
	}

	private static void report(Activity activity) throws Exception {
		// the last screen finished (退出 on the quit ad, back from the only one): the app shows nothing any more
		if (activity.isFinishing()) {
			printToasts();
			System.out.println("== no screen: the app has ended (no PNG saved)");
			return;
		}
		View root = activity.getWindow().getDecorView();
		// a device draws frames as time goes: a pager's scroll and a button's checked state settle over two, a moment
		// apart, right after the last step (a menu that closes with the video's controls, 3 s after they show, shows)
		frame(activity);
		pass(100);
		Bitmap bmp = frame(activity);
		System.out.println("== screen " + activity.getClass().getName());
		printTexts(root);
		Dialog dialog = shownDialog(activity);
		if (dialog != null) {
			System.out.println("== dialog " + dialog.getClass().getName());
			printTexts(dialog.getWindow().getDecorView());
		}
		View top = topWindow(activity);
		if (top != root && (dialog == null || top != dialog.getWindow().getDecorView())) {
			System.out.println("== popup");
			printTexts(top);
		}
		printToasts();
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getPath());
	}

	/** The screen's buffer, each frame drawn anew in it. */
	private static Bitmap bmp;

	/**
	 * A frame as the device draws it: the screen (and those behind it while it is translucent or floating), each with
	 * its dialogs and popups on top where their windows stand, dimmed behind a window that asks for it.
	 */
	private static Bitmap frame(Activity activity) {
		View root = activity.getWindow().getDecorView();
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		if (bmp == null || bmp.getWidth() != w || bmp.getHeight() != h) {
			bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		bmp.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bmp);
		// the screens seen: the shown one, and those behind it while it lets them show through
		int first = opened.size() - 1;
		for (; first > 0; first--) {
			TypedArray a = opened.get(first).get().obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating,
					android.R.attr.windowIsTranslucent });
			boolean through = a.getBoolean(0, false) || a.getBoolean(1, false);
			a.recycle();
			if (!through) {
				break;
			}
		}
		for (int i = first; i < opened.size(); i++) {
			Activity screen = opened.get(i).get();
			screen.getWindow().getDecorView().draw(canvas);
			for (View win : WindowManagerGlobal.getInstance().getWindowViews()) {
				if (win == screen.getWindow().getDecorView() || win.getVisibility() != View.VISIBLE
						|| !owns(screen, win.getContext())) {
					continue;
				}
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) win.getLayoutParams();
				if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
					canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
				}
				// the window manager places it by its gravity and offsets
				Rect at = new Rect();
				Gravity.apply(lp.gravity, win.getWidth(), win.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at,
						win.getLayoutDirection());
				canvas.save();
				canvas.translate(at.left, at.top);
				win.draw(canvas);
				canvas.restore();
			}
		}
		return bmp;
	}

	private static void printTexts(View v) throws JSONException {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && onScreen(v)) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof WebView) {
			String page = ((FinishingWebView) Shadow.extract(v)).page;
			for (String line : page == null ? new String[0] : page.split("\n+")) {
				System.out.println("  [page] " + line.trim());
			}
			for (String script : ((FinishingWebView) Shadow.extract(v)).scripts) {
				// the script's text with its JavaScript escapes read, then its HTML as shown
				System.out.println("  [page] " + Html.fromHtml(new JSONTokener(script + '\0').nextString('\0')));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
