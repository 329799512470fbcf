/*
 * Builds one JSON array text from the packages PackageManager reports as installed, sorted by
 * package name and skipping those flagged as system apps.
 */
package com.u17173.android.component.tracker.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已安装的应用列表（不含系统应用），按包名排序，所以列表不变时文本也不变。
 */
public class AppListInfo {

    /**
     * @return JSON 数组文本，每项 {pn 包名, vn 版本名, vd 版本号, an 应用名}
     */
    public static String getAppInfo(Application application) {
        PackageManager pm = application.getPackageManager();
        // Sorting happens on a copy, so the list PackageManager returned is left as it was.
        List<PackageInfo> packages = new ArrayList<>(pm.getInstalledPackages(0));
        Collections.sort(packages, (a, b) -> a.packageName.compareTo(b.packageName));
        JSONArray array = new JSONArray();
        for (PackageInfo info : packages) {
            // A package with no ApplicationInfo is kept, with an empty app name.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            try {
                JSONObject app = new JSONObject();
                app.put("pn", info.packageName);
                app.put("vn", info.versionName);
                // versionCode is written as a string, so 42 becomes "42".
                app.put("vd", String.valueOf(info.versionCode));
                // loadLabel can return any CharSequence, so String.valueOf turns it into plain
                // text.
                app.put("an", info.applicationInfo == null ? "" : String.valueOf(info.applicationInfo.loadLabel(pm)));
                array.put(app);
            } catch (Exception e) {
                // 读不到的应用跳过
            }
        }
        return array.toString();
    }
}
