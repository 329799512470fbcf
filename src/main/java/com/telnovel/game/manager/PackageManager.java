/*
 * Caches the device's installed packages in a map keyed by package name, leaving out system apps
 * and this app itself. The map is built on first use and rebuilt when a refresh is forced or when
 * the last build came out empty. Lookups by name then read from it.
 */
package com.telnovel.game.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;

import java.util.HashMap;
import java.util.List;

public class PackageManager {
    private static PackageManager INSTANCE = new PackageManager();

    private HashMap<String, PackageInfo> packageInfos;

    public static PackageManager getInstance(){
        return INSTANCE;
    }

    public void init(){
        // Forces a fresh scan so later lookups start from the current device state.
        getAllPackageInfo(true);
    }

    public PackageInfo getPackageInfo(String pkgName){
        return getPackageInfo(pkgName, false);
    }

    public PackageInfo getPackageInfo(String pkgName, boolean forceRefresh){
        // Empty or null names return null without touching the cache.
        if(TextUtils.isEmpty(pkgName)){
            return null;
        }
        HashMap<String, PackageInfo> pkgs = getAllPackageInfo(forceRefresh);
        return pkgs.get(pkgName);
    }

    public HashMap<String, PackageInfo> getAllPackageInfo(){
        return getAllPackageInfo(false);
    }

    public HashMap<String, PackageInfo> getAllPackageInfo(boolean forceRefresh){
        if(packageInfos==null || packageInfos.size() == 0 || forceRefresh){
            android.content.pm.PackageManager manager = MainApplication.getApp().getPackageManager();

            String appPackageName = MainApplication.getApp().getApplicationInfo().packageName;

            // Flags 0 asks for the basic package details only.
            List<PackageInfo> allPkgList = manager.getInstalledPackages(0);

            packageInfos = new HashMap<>();
            packageInfos.clear();
            for (PackageInfo packageInfo : allPkgList) {
                // Keeps a package only if its FLAG_SYSTEM bit is clear and it is not this app.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appPackageName.equals(packageInfo.packageName)) {
                    packageInfos.put(packageInfo.packageName, packageInfo);
                }
            }
        }
        // The cached map itself is returned, so a caller's changes affect every later lookup.
        return packageInfos;
    }
}
