// Waits for MainApplication (the screens' cycle) to join the build, with AppManagerModule/Package and
// IntentModule/Package: then move to src/test/java/com/telnovel/game/module/.
package com.telnovel.game.module;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NewVodPlayerActivity;
import com.telnovel.game.module.appmanager.AppManagerModule;
import com.telnovel.game.module.appmanager.AppManagerPackage;
import com.telnovel.game.module.intent.IntentModule;
import com.telnovel.game.module.intent.IntentPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J39, the modules that take their managers from the app: created by their packages on a ReactApplicationContext of
 * MainApplication and called as JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class RnHostModulesJobsTest {

    @Test
    public void appManagerAndIntentModulesAnswerJs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);

        AppManagerModule appManager = (AppManagerModule) new AppManagerPackage().createNativeModules(context).get(0);
        appManager.nativeStartWifiSetting();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] channel = new String[1];
        appManager.nativeGetChannel(args -> channel[0] = (String) args[0]);
        assertEquals(MainApplication.get().getChannel(), channel[0]);

        IntentModule intents = (IntentModule) new IntentPackage().createNativeModules(context).get(0);
        intents.openVideoActivity("演示视频", "http://video.example/media/v1-1.m3u8", 3f);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVodPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(3f, video.getFloatExtra("progress", 0f), 0f);
    }
}
