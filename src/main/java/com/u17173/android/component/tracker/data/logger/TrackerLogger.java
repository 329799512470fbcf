/*
 * Process-wide logger held in one eager singleton; the debug flag is a plain field that setDebug
 * writes and callers read.
 */
package com.u17173.android.component.tracker.data.logger;

import android.util.Log;

/**
 * Log of the tracker. Debug lines are written only when debug is on.
 */
public class TrackerLogger {
    private static final TrackerLogger sInstance = new TrackerLogger();
    private static final String TAG = "SmartTracker";
    private boolean mDebug;

    public static TrackerLogger get() {
        return sInstance;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * Writes whatever mDebug is, so callers such as UploadService check isDebug before calling it.
     */
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
