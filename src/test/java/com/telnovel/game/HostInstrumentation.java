package com.telnovel.game;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.ByteBuffer;

/**
 * The host's Instrumentation for every test and the start (robolectric.properties names this shadow):
 * <ul>
 * <li>As on a device, a screen of this app starts only when the manifest declares it (else
 * ActivityNotFoundException). Other apps' screens (installer, settings, permission dialog) are the device's: the
 * host has none of them, so intents for them are not checked (Robolectric's checkActivities would refuse them).</li>
 * <li>With native graphics, Robolectric's native library is used once on the main thread when each test's
 * Instrumentation is made, before the Application. The library fills its JNI class table (libnativehelper's
 * JniConstants) at its first use with the JNIEnv of the thread that called last; when two threads made that first
 * use at once (pictures decoded on the image loaders' worker threads), one ran its look-ups with the other's JNIEnv
 * and the JVM aborted ("JniConstants: Class not found: java/nio/ShortBuffer").</li>
 * <li>As a device does for an app that targets 22, the app holds every permission its manifest asks from its install
 * (granted here before the Application's onCreate); a test that needs a denial denies it itself.</li>
 * <li>As on a device, the shared storage is mounted, 32 GB with 16 GB free (the host's own default: removed, 0 bytes
 * free); a test that needs it removed or full sets that itself.</li>
 * <li>The other apps on the device when the app starts are those -Dinstalled names (the start's option), with their
 * versions; none in the tests.</li>
 * </ul>
 */
@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {

	/** Instrumentation.onCreate does nothing of its own. */
	@Implementation
	protected void onCreate(Bundle arguments) {
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		}
	}

	/** Instrumentation.callApplicationOnCreate only calls the Application's onCreate. */
	@Implementation
	protected void callApplicationOnCreate(Application app) throws PackageManager.NameNotFoundException {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 << 20, 4 << 20, 4 << 20); // 4 KB blocks
		// the other apps on the device (-Dinstalled=package:versionCode:versionName;...)
		for (String installed : System.getProperty("installed", "").split(";")) {
			if (!installed.isEmpty()) {
				PackageInfo other = new PackageInfo();
				String[] named = installed.split(":");
				other.packageName = named[0];
				other.versionCode = Integer.parseInt(named[1]);
				other.versionName = named[2];
				Shadows.shadowOf(app.getPackageManager()).installPackage(other);
			}
		}
		app.onCreate();
	}

	@Implementation
	protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
			Intent intent, int requestCode, Bundle options) {
		declared(who, intent);
		return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
	}

	@Implementation
	protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
			Intent intent, int requestCode, Bundle options) {
		declared(who, intent);
		return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
	}

	private static void declared(Context who, Intent intent) {
		ComponentName c = intent.getComponent();
		String app = c != null ? c.getPackageName() : intent.getPackage();
		if (who.getPackageName().equals(app)
				&& who.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			throw new ActivityNotFoundException("No activity declared in the manifest for " + intent);
		}
	}
}
