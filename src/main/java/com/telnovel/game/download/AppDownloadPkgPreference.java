/*
 * Keeps a comma-terminated list of package names in shared preferences and answers whether a
 * package was recorded before; AppDownloadManager uses it to flag a first successful download.
 */
package com.telnovel.game.download;

import android.text.TextUtils;

import com.telnovel.game.util.SharePreferenceUtil;

public class AppDownloadPkgPreference {
    public static String getDownloadedPkgs() {
        return SharePreferenceUtil.read().getString("key_download_pkg_history", "");
    }

    public static void saveDownloadedPkg(String downStr) {
        SharePreferenceUtil.write().putString("key_download_pkg_history", downStr).commit();
    }

    public static boolean isFirstDownload(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            String downloadHistory = getDownloadedPkgs();
            if (TextUtils.isEmpty(downloadHistory)) {
                return true;
            } else if (!("," + downloadHistory).contains("," + packageName + ",")) {
                return true;
            }
        }
        return false;
    }

    public static void addDownloadPkg(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            String downloadHistory = getDownloadedPkgs();
            if (TextUtils.isEmpty(downloadHistory)) {
                // Each entry ends with a comma, which the match in isFirstDownload relies on.
                saveDownloadedPkg(packageName + ",");
            } else if (!("," + downloadHistory).contains("," + packageName + ",")) {
                saveDownloadedPkg(downloadHistory + packageName + ",");
            }
        }
    }
}
