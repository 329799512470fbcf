// Stand-in for the TalkingData analytics SDK (closed, not served by any registry).
// Events and pages are recorded locally (the latest few hundred, in memory, logged when LOG_ON); nothing is sent.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON = true;
    private static final String TAG = "TCAgent";
    private static final int MAX_RECORDS = 200;
    private static final List<String> sRecords = new ArrayList<>();
    private static boolean sReportUncaughtExceptions;

    public static void init(Context context) {
        record("init");
    }

    /**
     * The flag is only stored in this stub: nothing reads it and no uncaught-exception handler is
     * installed, whereas TalkingData reports uncaught exceptions when it is set.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        sReportUncaughtExceptions = report;
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " / " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        record("event " + eventId + " / " + label + " " + map);
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd " + pageName);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    /** The records kept so far, oldest first. */
    public static List<String> getRecords() {
        synchronized (sRecords) {
            return new ArrayList<>(sRecords);
        }
    }

    private static void record(String what) {
        synchronized (sRecords) {
            if (sRecords.size() >= MAX_RECORDS) {
                sRecords.remove(0);
            }
            sRecords.add(what);
        }
        if (LOG_ON) {
            Log.d(TAG, what);
        }
    }
}
