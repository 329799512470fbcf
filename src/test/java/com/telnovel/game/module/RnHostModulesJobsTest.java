/*
 * Drives the app's own React Native modules without the native bridge. bridgedContext() builds a
 * ReactApplicationContext around a proxy CatalystInstance whose JS-module lookup returns a
 * recording event emitter, and the JavaMap shadow keeps map values in Java. The test takes the
 * packages from MainApplication's ReactNativeHost, creates every module and view manager of the
 * packages after the first, and calls them by their JS names. It reads the recorded events through
 * event(), which pumps the main looper until a match appears.
 */
package com.telnovel.game.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.jni.HybridData;
import com.facebook.soloader.SoLoader;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NewVodPlayerActivity;
import com.telnovel.game.module.appmanager.AppManagerModule;
import com.telnovel.game.module.intent.IntentModule;
import com.telnovel.game.module.umengpush.UmengPushModule;
import com.lzy.okserver.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own React Native host (MainApplication is the ReactApplication) gives the packages; each creates its
 * modules and view managers on a ReactApplicationContext as the bridge does, and their methods are called as JS calls
 * them. Device events to JS are recorded (name, data, thread).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = RnHostModulesJobsTest.JavaMap.class)
public class RnHostModulesJobsTest {

    /** The bridge's maps live in its native library: here their values are kept in Java. */
    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class JavaMap {
        /**
         * A TreeMap keeps keys sorted, so recorded maps print in alphabetical key order, as in
         * {packageName=..., result=error}.
         */
        final Map<String, Object> values = new TreeMap<>();

        /**
         * Returning null skips the native hybrid object, so no native library has to load.
         */
        @Implementation
        protected static HybridData initHybrid() {
            return null;
        }

        /**
         * Stores the value in the Java map that the emitter proxy reads back through
         * Shadow.extract.
         */
        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            values.put(key, value);
        }
    }

    /**
     * Filled by the emitter proxy, which may run on a background thread. The proxy and event()
     * lock on the list itself.
     */
    private final List<String> mEvents = new ArrayList<>();

    private ReactApplicationContext bridgedContext() {
        // Test mode keeps SoLoader from loading native libraries.
        SoLoader.setInTestMode();
        // The proxies are defined in the loader of the instrumented bridge classes, so they
        // implement the same interface types the context works with.
        ClassLoader loader = CatalystInstance.class.getClassLoader();
        Object emitter = Proxy.newProxyInstance(loader, new Class[]{DeviceEventManagerModule.RCTDeviceEventEmitter.class},
                (p, m, a) -> {
                    synchronized (mEvents) {
                        // a[0] is the event name and a[1] its map. The map's values are read
                        // through its JavaMap shadow, or printed as null when no data is sent.
                        Object data = a[1] == null ? null : ((JavaMap) Shadow.extract(a[1])).values;
                        // The @main or @bg suffix records which thread emitted the event, and the
                        // assertions below check it.
                        mEvents.add(a[0] + "=" + data + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
                    }
                    return null;
                });
        Object queues = Proxy.newProxyInstance(loader, new Class[]{ReactQueueConfiguration.class}, (p, m, a) -> null);
        // Any JS-module lookup returns the emitter. Methods with a primitive boolean return get
        // false, because a proxy returning null for a primitive would throw. All other methods
        // return null.
        CatalystInstance bridge = (CatalystInstance) Proxy.newProxyInstance(loader, new Class[]{CatalystInstance.class},
                (p, m, a) -> m.getName().equals("getJSModule") ? emitter
                        : m.getName().equals("getReactQueueConfiguration") ? queues
                        : m.getReturnType() == boolean.class ? false : null);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Attaching the proxy bridge lets the context hand JS modules, here the emitter, to the
        // modules under test.
        context.initializeWithInstance(bridge);
        return context;
    }

    @SuppressWarnings("unchecked")
    private static List<ReactPackage> hostPackages() throws Exception {
        ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // getPackages is not public on ReactNativeHost, so it is called reflectively on the app's
        // host.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        return (List<ReactPackage>) getPackages.invoke(host);
    }

    private String event(String prefix) throws InterruptedException {
        // Polls up to 200 rounds, idling the main looper and sleeping 10 ms each, and returns the
        // first recorded event that starts with prefix.
        for (int i = 0; i < 200; i++) {
            synchronized (mEvents) {
                for (String e : mEvents) {
                    if (e.startsWith(prefix)) {
                        return e;
                    }
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // With no match the whole list is returned, so the failing assertEquals shows what was
        // recorded instead.
        return mEvents.toString();
    }

    @Test
    public void hostModulesAnswerJs() throws Exception {
        List<ReactPackage> packages = hostPackages();
        // The first package is the stock MainReactPackage and is skipped below, so only the app's
        // own packages are examined.
        assertTrue(packages.get(0) instanceof MainReactPackage);
        ReactApplicationContext context = bridgedContext();
        Map<String, Object> byJsName = new TreeMap<>();
        // Names go into a TreeMap, so the expected list is in alphabetical order and a later
        // duplicate name would replace an earlier one.
        for (ReactPackage p : packages.subList(1, packages.size())) {
            for (NativeModule m : p.createNativeModules(context)) {
                byJsName.put(m.getName(), m);
            }
            for (ViewManager v : p.createViewManagers(context)) {
                byJsName.put(v.getName(), v);
            }
        }
        assertEquals("[AppManagerModule, RCCYIntentModule, SplashScreen, TrackerNativeModule, UmengPush, VideoView]",
                byJsName.keySet().toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the host makes this activity the current activity that the modules start
        // intents from.
        context.onHostResume(activity);

        AppManagerModule appManager = (AppManagerModule) byJsName.get("AppManagerModule");
        appManager.nativeStartWifiSetting();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] channel = new String[1];
        // The callback receives the channel as its first argument.
        appManager.nativeGetChannel(args -> channel[0] = (String) args[0]);
        assertEquals(MainApplication.get().getChannel(), channel[0]);
        // an app that is not installed: JS is told the launch failed
        appManager.nativeStartApp(JavaOnlyMap.of("packageName", "com.example.absent"));
        // The report comes from a background thread, hence @bg.
        assertEquals("START_APP_RESULT={packageName=com.example.absent, result=error}@bg", event("START_APP_RESULT"));

        // a downloaded APK goes to the installer through the app's FileProvider; a missing one is reported to JS
        new java.io.File(DownloadManager.getInstance().getTargetFolder(), "demo.apk").createNewFile();
        // The file created above in the download manager's target folder exists, so an install
        // intent is started.
        appManager.nativeInstallApp(JavaOnlyMap.of("packageName", "com.example.demo", "fileName", "demo.apk"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.telnovel.game.fileProvider/external/download/demo.apk", install.getData().toString());
        appManager.nativeInstallApp(JavaOnlyMap.of("packageName", "com.example.gone", "fileName", "gone.apk"));
        // This report is emitted on the main thread.
        assertEquals("INSTALL_PACK_NON_EXISTENT={packageName=com.example.gone}@main", event("INSTALL_PACK_NON_EXISTENT"));
        // a download paused and at once removed: the pause's late report finds no task, and nothing is sent for it
        appManager.nativePauseDownloadTask(JavaOnlyMap.of("packageName", "com.example.demo"));
        appManager.nativeRemoveDownloadTask(JavaOnlyMap.of("packageName", "com.example.demo"));
        // One second of main-looper time lets any delayed report from the pause run after the
        // removal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(mEvents.toString(), mEvents.toString().contains("state=3"));

        IntentModule intents = (IntentModule) byJsName.get("RCCYIntentModule");
        intents.openVideoActivity("演示视频", "http://video.example/media/v1-1.m3u8", 3f);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVodPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The third argument arrives as the float extra "progress".
        assertEquals(3f, video.getFloatExtra("progress", 0f), 0f);
        // signed out: the user-info refresh that follows the passport page fails; JS hears it on the main thread,
        // under the same key as the passport page's own failure
        Method updateUserInfo = IntentModule.class.getDeclaredMethod("updateUserInfo", String.class);
        // updateUserInfo is private, so it is called reflectively.
        updateUserInfo.setAccessible(true);
        updateUserInfo.invoke(intents, "onLoginSuccess");
        assertEquals("onLoginFailed={message=登录失败, origin=login, result=-1}@main", event("onLoginFailed"));

        // once the host is gone the push switches do nothing (and do not crash)
        UmengPushModule push = (UmengPushModule) byJsName.get("UmengPush");
        context.onHostDestroy();
        // Clearing first means the empty list below shows that neither callback ran and no event
        // was emitted after the destroy.
        mEvents.clear();
        push.startPush(args -> mEvents.add("startPush"));
        push.stopPush(args -> mEvents.add("stopPush"));
        push.nativeSendUpdateMessageEvent();
        assertEquals("[]", mEvents.toString());
    }
}
