/*
 * Forwards exceptions from a React Native crash report broadcast to Bugly's CrashReport. Intents
 * with other actions are ignored. The JavaScript exception and the native exception are posted
 * separately, each only when present.
 */
package com.telnovel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

public class ReactNativeJSCrashReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.telnovel.game.android.REACT_NATIVE_CRASH_REPORT_ACTION")) {
            // Both extras must hold Serializable Throwables; the casts fail for any other type.
            Throwable jsExceptionThrowable = (Throwable) intent.getSerializableExtra("JavascriptException");
            Throwable exceptionThrowable = (Throwable) intent.getSerializableExtra("Exception");
            if (jsExceptionThrowable != null) {
                CrashReport.postCatchedException(jsExceptionThrowable);
            }
            if (exceptionThrowable != null) {
                CrashReport.postCatchedException(exceptionThrowable);
            }
        }
    }
}
