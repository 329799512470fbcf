// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): its log helper (logcat).
package com.zenlanor.platformsdk.utils;

import android.util.Log;

public class LOG {
    private static final String TAG = "platformsdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
