package com.u17173.android.component.tracker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.telnovel.game.module.smarttracker.TrackerNativeModule;
import com.u17173.android.component.tracker.data.TrackerDataManager;
import com.u17173.android.component.tracker.data.config.TrackerPlatform;
import com.u17173.android.component.tracker.data.storage.DbHelper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J40: an event sent from JS (TrackerNativeModule.onEvent) goes through SmartTracker into the offline store, then
 * the history upload posts it to the tracker host of the stub server and the store is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class RnTrackerJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        // the tracker's io and main-thread work runs in line, so each step is done when its call returns
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static String stored(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT t, n, epm FROM event", null)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                sb.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
            }
            return sb.toString();
        }
    }

    @Test
    public void jsEventIsStoredOfflineThenUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SmartTracker.init(app, "telnovel", "", TrackerPlatform.RELEASE);
        app.registerActivityLifecycleCallbacks(new SmartActivityLifecycleTracker());
        // the first activity gives the device data; with the network known the common data is complete
        Robolectric.buildActivity(Activity.class).setup();

        new TrackerNativeModule(new ReactApplicationContext(app))
                .onEvent("share", JavaOnlyMap.of("channel", "wx", "count", 2.0));

        DbHelper helper = new DbHelper(app);
        SQLiteDatabase db = helper.getReadableDatabase();
        String events = stored(db);
        assertTrue(events, events.contains("custom share {"));
        assertTrue(events, events.contains("\"channel\":\"wx\""));
        // fewer events than a group holds: nothing is sent until the history upload
        TrackerDataManager.getInstance().getUploadService().uploadHistory(System.currentTimeMillis() + 1);
        assertEquals("", stored(db));
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM common", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        helper.close();
    }
}
