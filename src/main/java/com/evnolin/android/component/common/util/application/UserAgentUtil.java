/*
 * Builds a User-Agent string from an app flag, this app's version name and the device.
 */
package com.evnolin.android.component.common.util.application;

import android.content.Context;
import android.os.Build;

public class UserAgentUtil {
    /**
     * "appFlag/version (Android release; model)", e.g. "news/3.2.0 (Android 9; Pixel 3)".
     */
    public static String getUserAgent(Context context, String appFlag) {
        // An unreadable version name falls back to "0", giving for example "news/0 (Android 9;
        // Pixel 3)".
        return appFlag + "/" + AppInfo.getVersionName(context, "0")
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
