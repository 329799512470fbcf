/*
 * Keeps a comma-terminated list of package names in shared preferences. isFirstInstalled reports
 * whether a non-empty package is absent from that list, and addInstalledPkg appends it only when
 * absent, so each name is stored at most once.
 */
package com.telnovel.game.download;

import android.text.TextUtils;

import com.telnovel.game.util.SharePreferenceUtil;

public class AppInstalledPkgPreference {

    // 获取本地缓存
    public static String getInstalledPkgs() {
        return SharePreferenceUtil.read().getString("key_install_pkg_history", "");
    }

    // 保存本地缓存
    public static void saveInstalledPkg(String pkg) {
        // commit() writes synchronously, so a check made right after this call sees the new list.
        SharePreferenceUtil.write().putString("key_install_pkg_history", pkg).commit();
    }

    public static boolean isFirstInstalled(String pkg) {
        boolean isFirstInstall = false;
        if (!TextUtils.isEmpty(pkg)) {
            String localPkgs = getInstalledPkgs();
            if (TextUtils.isEmpty(localPkgs)) {
                isFirstInstall = true;
            } else if (!("," + localPkgs).contains("," + pkg + ",")) {
                isFirstInstall = true;
            }
        }
        return isFirstInstall;
    }

    public static void addInstalledPkg(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            String localPkgs = getInstalledPkgs();
            if (TextUtils.isEmpty(localPkgs)) { // 集合为空时添加一个pkg
                saveInstalledPkg(pkg + ",");
            } else if (!("," + localPkgs).contains("," + pkg + ",")) {
                saveInstalledPkg(localPkgs + pkg + ",");
            }
        }
    }
}
