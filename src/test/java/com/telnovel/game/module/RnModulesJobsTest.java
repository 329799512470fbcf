package com.telnovel.game.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.soloader.SoLoader;
import com.telnovel.game.NewVodPlayerActivity;
import com.telnovel.game.R;
import com.telnovel.game.module.splashscreen.SplashScreenReactPackage;
import com.telnovel.game.module.video.ReactVideoPackage;
import com.telnovel.game.module.video.ReactVideoViewManager;
import com.telnovel.game.view.TXVodPlayer.view.SuperVideoPlayerMin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part without the JS runtime (it needs native libraries): the packages create the modules and the
 * view manager on a ReactApplicationContext of the app, and their methods are called as JS calls them. Events to JS
 * go through the bridge (CatalystInstance), which here is a recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class RnModulesJobsTest {

    private final List<String> mEvents = new ArrayList<>();

    private CatalystInstance recordingBridge() {
        // the bridge's types load its native library on first use; SoLoader's test mode makes that a no-op
        SoLoader.setInTestMode();
        ClassLoader loader = CatalystInstance.class.getClassLoader();
        Object emitter = Proxy.newProxyInstance(loader, new Class[]{RCTEventEmitter.class}, (p, m, a) -> {
            mEvents.add(a[1] + "@" + a[0]);
            return null;
        });
        Object queues = Proxy.newProxyInstance(loader, new Class[]{ReactQueueConfiguration.class}, (p, m, a) -> null);
        return (CatalystInstance) Proxy.newProxyInstance(loader, new Class[]{CatalystInstance.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getJSModule":
                    return emitter;
                case "getReactQueueConfiguration":
                    return queues;
                default:
                    return m.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    private ReactApplicationContext host() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(recordingBridge());
        return context;
    }

    @Test
    public void splashScreenShowsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = host();
        context.onHostResume(activity);
        Object module = new SplashScreenReactPackage().createNativeModules(context).get(0);
        callFromJs(module, "show");
        ShadowLooper.idleMainLooper();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        callFromJs(module, "hide");
        ShadowLooper.idleMainLooper();
        assertFalse(splash.isShowing());
    }

    @Test
    public void videoViewPlaysAndOpensFullScreen() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = host();
        ReactVideoViewManager manager = (ReactVideoViewManager) new ReactVideoPackage().createViewManagers(context).get(0);
        SuperVideoPlayerMin view = (SuperVideoPlayerMin) manager.createView(new ThemedReactContext(context, activity), null);
        view.setId(7);
        context.onHostResume(activity);
        manager.setTitle(view, "演示视频");
        manager.setSrc(view, "http://video.example/media/v1-1.m3u8");
        for (int i = 0; i < 200 && !mEvents.contains("onPlaying@7"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(mEvents.toString(), mEvents.contains("onPlaying@7"));

        // the full-screen switch of the controller opens the full-screen player and pauses the inline one
        view.getMediaController().findViewById(R.id.iv_media_controller_display).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVodPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://video.example/media/v1-1.m3u8", intent.getStringExtra("url"));
        assertEquals("演示视频", intent.getStringExtra("title"));
        assertTrue(mEvents.toString(), mEvents.contains("onPause@7"));

        // closing the full-screen player hands back its state: the inline player plays on
        mEvents.clear();
        activity.sendBroadcast(new Intent("videoActivityDestroy").putExtra("videoId", view.videoId)
                .putExtra("isPlaying", true).putExtra("playProgress", 2f));
        ShadowLooper.idleMainLooper();
        assertEquals("[onPlaying@7]", mEvents.toString());
    }

    /** Crash reports: a JS error broadcast by the host reaches the crash service through the manifest's receiver. */
    @Test
    public void jsCrashBroadcastIsReported() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.telnovel.game.android.REACT_NATIVE_CRASH_REPORT_ACTION").setPackage(app.getPackageName())
                .putExtra("JavascriptException", new RuntimeException("undefined is not an object")));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("CrashReport").stream()
                .anyMatch(l -> "undefined is not an object".equals(l.throwable.getMessage())));
    }

    /** Calls a @ReactMethod by name, as the bridge does for JS. */
    private static void callFromJs(Object module, String method) {
        try {
            module.getClass().getMethod(method).invoke(module);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
