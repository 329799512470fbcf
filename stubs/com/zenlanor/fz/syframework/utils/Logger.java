// Stand-in for the SYFramework of com.zenlanor (not served by any registry): logging to logcat.
package com.zenlanor.fz.syframework.utils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Exception e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
