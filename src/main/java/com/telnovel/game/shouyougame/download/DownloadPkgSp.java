/*
 * Records in shared preferences the package names that have been downloaded at least once. They
 * are kept as one string in which every name is followed by a comma, such as "com.a,com.b,".
 * isFirstDownload tests membership and addDownloadPkg appends a name only when it is missing, so
 * each name is stored once.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;

public class DownloadPkgSp {

    static final String TAG = DownloadPkgSp.class.getSimpleName();

    public static String getDownloadedPkgs(Context context) {
        return SharedPreferenceManager.read(context, "sp_name_download_pkg", "pref_download_pkg", "");
    }

    public static void saveDownloadedPkg(Context context, String pkgStr) {
        SharedPreferenceManager.write(context, "sp_name_download_pkg", "pref_download_pkg", pkgStr);
    }

    public static boolean isFirstDownload(Context context, String pkgName) {
        // A null or empty name is never reported as first, so the method returns false for it.
        boolean isFirst = false;
        if (!TextUtils.isEmpty(pkgName)) {
            // Adding a leading comma lets the first entry match too: ",com.a,com.b," contains
            // ",com.b,", and the commas on both sides keep com.a from matching inside com.ab.
            String localPkg = getDownloadedPkgs(context);
            if (TextUtils.isEmpty(localPkg)) {
                isFirst = true;
            } else if (!("," + localPkg).contains("," + pkgName + ",")) {
                isFirst = true;
            }
        }
        return isFirst;
    }

    public static void addDownloadPkg(Context context, String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            String localPkg = getDownloadedPkgs(context);
            if (TextUtils.isEmpty(localPkg)) {
                L.d(TAG, "Add download pkg:" + pkgName);
                // The first name gets its trailing comma here, and later appends rely on that
                // format.
                saveDownloadedPkg(context, pkgName + ",");
            } else if (!("," + localPkg).contains("," + pkgName + ",")) {
                L.d(TAG, "Add download pkg:" + pkgName);
                saveDownloadedPkg(context, localPkg + pkgName + ",");
            }
        }
    }
}
