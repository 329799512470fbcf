package com.u17173.android.component.tracker;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.telnovel.game.module.smarttracker.TrackerNativeModule;
import com.u17173.android.component.tracker.data.TrackerDataManager;
import com.u17173.android.component.tracker.data.config.TrackerPlatform;
import com.u17173.android.component.tracker.data.model.TrackerCommon;
import com.u17173.android.component.tracker.data.model.TrackerEvent;
import com.u17173.android.component.tracker.data.model.TrackerEventGroup;
import com.u17173.android.component.tracker.data.network.UploadService;
import com.u17173.android.component.tracker.data.storage.DbHelper;
import com.u17173.android.component.tracker.data.storage.StorageServiceImpl;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tracker as MainApplication starts it. A page shown and left, and an event sent from JS
 * (TrackerNativeModule.onEvent), go into the offline store; the history upload posts them to the tracker host of
 * the stub server and the store is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class RnTrackerJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // the tracker's io and main-thread work from here on runs in line, so each step is done when its call returns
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

    private static String groups(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM common", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void pageAndJsEventAreStoredOfflineThenUploaded() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup().pause();
        new TrackerNativeModule(new ReactApplicationContext(app))
                .onEvent("share", JavaOnlyMap.of("channel", "wx", "count", 2.5));

        // events wait in memory until the network state, observed since the start, reaches the main thread
        DbHelper helper = new DbHelper(app);
        SQLiteDatabase db = helper.getReadableDatabase();
        String events = stored(db);
        for (int i = 0; i < 200 && !events.contains("custom share"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            events = stored(db);
        }
        assertTrue(events, events.contains("page android.app.Activity null;"));
        assertTrue(events, events.contains("custom share {"));
        assertTrue(events, events.contains("\"count\":\"2.5\""));
        // fewer events than a group holds: nothing is sent until the history upload (its POST runs on an io thread)
        TrackerDataManager.getInstance().getUploadService().uploadHistory(System.currentTimeMillis() + 1);
        for (int i = 0; i < 200 && !(stored(db) + groups(db)).equals("0"); i++) {
            Thread.sleep(10);
        }
        assertEquals("", stored(db));
        assertEquals("0", groups(db));
        // the installed-app list is posted once at the start and kept, so the same list is not posted again
        for (int i = 0; i < 200 && helper.queryAppListValue().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(helper.queryAppListValue(), helper.queryAppListValue().contains("\"pn\":\"com.telnovel.game\""));
        helper.close();
    }

    /** The history upload goes from the newest group back: the last group below a key is the one with the highest key. */
    @Test
    public void lastGroupIsTheNewestBelowTheKey() {
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
        for (long key : new long[]{200, 100, 300}) {
            TrackerCommon common = new TrackerCommon();
            common.key = key;
            helper.insertIfNotExit(common);
            helper.insert(key, TrackerEvent.createPageEvent("p" + key));
        }
        assertEquals(200, helper.queryLastGroup(250).key);
        assertEquals("p200", helper.queryLastGroup(250).group.events.get(0).n);
        helper.close();
    }

    /** An event saved while its group's upload waits for the answer is kept: only the uploaded events are removed. */
    @Test
    public void eventSavedWhileItsGroupUploadsStaysStored() {
        Application app = RuntimeEnvironment.getApplication();
        TrackerCommon common = new TrackerCommon();
        common.key = 500;
        StorageServiceImpl storage = new StorageServiceImpl(app) {
            @Override
            public Observable<TrackerEventGroup> read(long key) {
                // the group is read for its upload; the next event comes before the server answers
                return super.read(key).doOnNext(group -> save(common, TrackerEvent.createPageEvent("second")).subscribe());
            }
        };
        UploadService service = new UploadService(TrackerPlatform.DEV, "", storage);
        service.setGroupMaxEventSize(1);
        // this service's POST, as its storage work, runs in line
        service.upload(common, TrackerEvent.createPageEvent("first"));

        SQLiteDatabase db = new DbHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT (SELECT group_concat(n) FROM event WHERE k=500), (SELECT COUNT(*) FROM common WHERE k=500)", null)) {
            c.moveToFirst();
            assertEquals("second 1", c.getString(0) + " " + c.getString(1));
        }
    }
}
