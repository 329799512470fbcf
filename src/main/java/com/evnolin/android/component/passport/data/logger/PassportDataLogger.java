package com.evnolin.android.component.passport.data.logger;

import android.util.Log;

/**
 * Log of the passport data layer. In debug mode the HTTP calls are logged too.
 */
public class PassportDataLogger {
    private static final PassportDataLogger sInstance = new PassportDataLogger();
    private static final String TAG = "PassportData";
    private boolean mDebug;

    public static PassportDataLogger get() {
        return sInstance;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
