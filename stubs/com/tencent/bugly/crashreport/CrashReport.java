// Stand-in for Tencent Bugly crash reporting (closed SDK, kept out by the project rules): caught exceptions are logged locally.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable throwable) {
        Log.e("CrashReport", "caught exception", throwable);
    }
}
