/*
 * Process-wide singleton over android.util.Log. The overloads that take a tag pass it straight
 * through, and the Throwable overload always logs under the "Passport" tag.
 */
package com.evnolin.android.component.passport.logger;

import android.util.Log;

/**
 * Log of the passport pages (tag "Passport" unless given).
 */
public class PassportLogger {
    private static final PassportLogger sInstance = new PassportLogger();
    private static final String TAG = "Passport";

    public static PassportLogger get() {
        return sInstance;
    }

    public void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
