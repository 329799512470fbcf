// Stand-in for the com.zenlanor.statistics analytics SDK (not served by any registry): records the
// app's analytics calls in a local log (logcat when DEBUG, and an in-memory list of the last
// events); nothing is sent anywhere.
package com.zenlanor.statistics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CYAgent {

    public static boolean DEBUG = false;

    private static final String TAG = "CYAgent";
    private static final int MAX_EVENTS = 200;
    private static final List<String> EVENTS = new ArrayList<String>();

    private static void record(String event) {
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(event);
        }
        if (DEBUG) {
            Log.d(TAG, event);
        }
    }

    /** The events recorded so far (oldest first). */
    public static List<String> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }

    public static void launchApp(Context context) {
        record("launch");
    }

    public static void exit() {
        record("exit");
    }

    public static void onResume(Context activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Context activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record("event " + eventId + " " + params);
    }

    public static void onMoudleEvent(Context context, String module, String content) {
        record("module " + module + " " + content);
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }
}
