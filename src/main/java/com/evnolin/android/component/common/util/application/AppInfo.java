package com.evnolin.android.component.common.util.application;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * The versionName of this app, or def when it cannot be read.
     */
    public static String getVersionName(Context context, String def) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? def : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return def;
        }
    }
}
