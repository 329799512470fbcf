/*
 * Keeps the package names that have been installed at least once as a comma-terminated string,
 * such as "com.a,com.b,". It uses its own key in the same preferences file that DownloadPkgSp
 * uses. isFirstInstalled checks membership and addInstalledPkg appends a missing name, so no name
 * is stored twice.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;

public class InstalledPkgSp {

    static final String TAG = InstalledPkgSp.class.getSimpleName();

    public static String getInstalledPkgs(Context context) {
        return SharedPreferenceManager.read(context, "sp_name_download_pkg", "pref_installed_pkg", "");
    }

    public static void saveInstalledPkg(Context context, String pkgStr) {
        SharedPreferenceManager.write(context, "sp_name_download_pkg", "pref_installed_pkg", pkgStr);
    }

    /**
     * Returns false for a null or empty name. Otherwise it returns true when the stored list is
     * empty or does not contain the name.
     */
    public static boolean isFirstInstalled(Context context, String pkgName) {
        boolean isFirst = false;
        if (!TextUtils.isEmpty(pkgName)) {
            // With a leading comma added, each entry has a comma on both sides, so com.a does not
            // match inside com.ab.
            String localPkg = getInstalledPkgs(context);
            if (TextUtils.isEmpty(localPkg)) {
                isFirst = true;
            } else if (!("," + localPkg).contains("," + pkgName + ",")) {
                isFirst = true;
            }
        }
        return isFirst;
    }

    public static void addInstalledPkg(Context context, String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            String localPkg = getInstalledPkgs(context);
            if (TextUtils.isEmpty(localPkg)) {
                L.d(TAG, "Add download pkg:" + pkgName);
                saveInstalledPkg(context, pkgName + ",");
            } else if (!("," + localPkg).contains("," + pkgName + ",")) {
                L.d(TAG, "Add download pkg:" + pkgName);
                // The stored string already ends with a comma, so appending the name plus a comma
                // keeps the format.
                saveInstalledPkg(context, localPkg + pkgName + ",");
            }
        }
    }
}
