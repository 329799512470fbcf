/*
 * Checks that package added and removed broadcasts handed to PackageReceiver are posted to
 * handlers registered with the application's SYFramework, and that they stop once a handler is
 * unregistered. The test app builds its framework lazily and then keeps handing out that instance,
 * so the register, broadcast and unregister calls all reach one object. The main looper has to be
 * idled after each batch of broadcasts, because the handler only runs once the looper drains its
 * queue.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An app installed or removed reaches the screens that registered with the framework. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkJobsTest.App.class)
public class FrameworkJobsTest {

    /**
     * Robolectric creates this class as the application, which is why
     * RuntimeEnvironment.getApplication can be cast to it in the test.
     */
    public static class App extends Application implements SYFrameworkApplication {
        private SYFramework framework;

        @Override
        public SYFramework getSYFramework() {
            // The framework is built on the first call and reused after that; without the null
            // check, registering and unregistering would each touch a different framework.
            if (framework == null) {
                framework = new SYFramework(this);
            }
            return framework;
        }

        @Override
        public void onSYFrameworkInit() {
        }
    }

    @Test
    public void packageBroadcastsReachRegisteredHandlersOnly() {
        App app = (App) RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<String>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records the message code and payload as one string, e.g. what 4 with obj
                // com.example.game gives "4 com.example.game".
                got.add(msg.what + " " + msg.obj);
            }
        };
        app.getSYFramework().registerHandler(screen);
        PackageReceiver receiver = new PackageReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        // Delivers the two posted messages while the handler is still registered.
        shadowOf(getMainLooper()).idle();
        app.getSYFramework().unregisterHandler(screen);
        // Sent after unregistering, so the assertion below expects it not to be recorded.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.late")));
        shadowOf(getMainLooper()).idle();
        // Only the first two broadcasts appear: added arrives as code 4 and removed as code 5,
        // each carrying the package name from its package: URI.
        assertEquals("[4 com.example.game, 5 com.example.old]", got.toString());
    }
}
