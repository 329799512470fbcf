/*
 * Connects a React Native JavaScript layer to Android package operations: it lists installed user
 * apps, launches them, installs downloaded APKs and uninstalls apps. A lazily created singleton
 * holds the current Activity, a static ReactContext that must be set before any event can reach
 * JavaScript, and a shared cache of installed apps. setActivity registers a package add/remove
 * receiver once. updateInstallAppInfo rebuilds the cache on a background thread and emits it
 * together with the download task list. startApp later reads that cache to find the launcher
 * activity, and every result goes back to JavaScript as a device event, not a return value.
 */
package com.telnovel.game.module.appmanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.evnolin.android.arch.base.app.Smart;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lzy.okserver.download.DownloadManager;
import com.telnovel.game.bean.AppInfo;
import com.telnovel.game.receiver.AppStateChangeReceiver;
import com.telnovel.game.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppPackageManager {

    /**
     * Created on the first getInstance call and returned on every call after that.
     */
    private static AppPackageManager appPackageManager;
    /**
     * Assigned from outside this class; while it is null, events are dropped, but startApp,
     * installApp and uninstallApp still dereference it.
     */
    public static ReactContext reactContext;
    private Activity activity;
    /**
     * Makes regReceiver run only on the first setActivity call; destroy does not reset it.
     */
    private Boolean setActivated = false;

    private AppStateChangeReceiver appStateChangeReceiver;


    /**
     * Cleared and refilled by background refresh threads while startApp threads iterate it;
     * copy-on-write lets those iterations read a snapshot without ConcurrentModificationException.
     */
    private List<AppInfo> appInfos = new CopyOnWriteArrayList<>();


    private final static String TAG = "AppPackageManager";
    /**
     * Event names are the contract with the JavaScript listeners, so renaming them breaks the JS
     * side.
     */
    private final static String UPDATE_ALL_INSTALL_APP_INFO = "UPDATE_ALL_INSTALL_APP_INFO";
    private final static String INSTALL_PACK_NON_EXISTENT = "INSTALL_PACK_NON_EXISTENT";
    private final static String START_APP_RESULT = "START_APP_RESULT";
    private AppDownloadManager appDownloadManager;

    private AppPackageManager() {

        appDownloadManager = AppDownloadManager.getInstance();

    }

    public static AppPackageManager getInstance() {
        if (appPackageManager == null) {
            appPackageManager = new AppPackageManager();
        }
        return appPackageManager;
    }

    /**
     * Each call replaces the stored activity, but the receiver is registered only against the
     * activity passed on the first call.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (!setActivated) {
            setActivated = true;
            regReceiver();
        }
    }


    /**
     * 向js发送事件
     *
     * @param eventName
     * @param params
     */
    private void sendEvent(String eventName,
                           @Nullable WritableMap params) {

        // With no context the event is silently discarded and the caller gets no error.
        if (reactContext != null) {
            LogUtil.d(TAG, eventName);
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }


    }

    /**
     * 向js发送数组
     *
     * @param eventName
     * @param params
     */
    private void sendEventArray(String eventName,
                                @Nullable WritableArray params) {

        if (reactContext != null) {
            LogUtil.d(TAG, eventName);
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }


    }

    private void regReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");

        appStateChangeReceiver = new AppStateChangeReceiver();


        activity.registerReceiver(appStateChangeReceiver, filter);

    }

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is not registered on this
     * activity; that is logged, and activity is cleared only on success.
     */
    public void destroy() {

        if (activity != null) {
            try {
                activity.unregisterReceiver(appStateChangeReceiver);
                activity = null;
            } catch (IllegalArgumentException e) {
                LogUtil.d(TAG, e.toString());
            }
        }
    }

    /**
     * 获取所有安装的APP信息
     *
     * @return List<AppInfo>
     */

    public List<AppInfo> getAppInfos() {

        return appInfos;
    }


    /**
     * Asynchronous; the result arrives later as an UPDATE_ALL_INSTALL_APP_INFO event.
     */
    public void sendUpdateAllInstallAppEvent() {
        updateInstallAppInfo();

    }


    /**
     * 获取所有安装的APP信息
     *
     * @return List<AppInfo>
     */

    private synchronized List<AppInfo> getAllInstallAppInfo() {

        //更新前先清下列表
        appInfos.clear();

        // synchronized keeps two refreshes from interleaving the clear and add steps, but
        // unsynchronized readers can still see a half-rebuilt list.
        final PackageManager pm = Smart.getApp().getPackageManager();
        //获取主activity
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // One ResolveInfo per launcher activity, so a package with two launcher icons is added
        // twice, each with its own activity name.
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);


        for (ResolveInfo resolveInfo : apps) {

            try {
                String appName = resolveInfo.loadLabel(pm).toString();

                String packageName = resolveInfo.activityInfo.packageName;
                String mainActivityName = resolveInfo.activityInfo.name;


                // If the package was removed between the query and this lookup,
                // NameNotFoundException skips just that entry.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                String version = packageInfo.versionName;
                // Milliseconds since the epoch, kept as a decimal string.
                String firstInstallTime = String.valueOf(packageInfo.firstInstallTime);

                LogUtil.d(TAG, packageName);
                int versionCode = packageInfo.versionCode;
                boolean isSystemApp = true;
                // Masking with FLAG_SYSTEM gives 0 or the flag value, never a negative number; for
                // example, flags with that bit clear give 0, so the app counts as a user app and
                // is kept.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    isSystemApp = false;
                }
                if (!isSystemApp) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(appName);
                    appInfo.setPackageName(packageName);
                    appInfo.setMainActivityName(mainActivityName);
                    appInfo.setVersionName(version);
                    appInfo.setVersionCode(versionCode);
                    appInfo.setFirstInstallTime(firstInstallTime);
                    appInfos.add(appInfo);

                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }


        // Returns the shared cache itself, not a copy.
        return appInfos;
    }


    /**
     * A null or empty list yields an empty array, so JavaScript always receives an array.
     */
    private WritableArray appInfoToWritableArray(List<AppInfo> appInfos) {
        WritableArray array = new WritableNativeArray();
        if (appInfos!=null && !appInfos.isEmpty()){
            for (AppInfo appInfo :
                    appInfos) {
                WritableMap map = Arguments.createMap();
                map.putString("packageName", appInfo.getPackageName());
                map.putInt("versionCode", appInfo.getVersionCode());
                map.putString("version", appInfo.getVersionName());
                map.putString("mainActivityName", appInfo.getMainActivityName());
                map.putString("appName", appInfo.getAppName());
                map.putString("firstInstallTime", appInfo.getFirstInstallTime());
                array.pushMap(map);
            }

        }
        return array;

    }



    /**
     * 更新统计已经安装APP
     */
    public void updateInstallAppInfo() {
        // Each call starts its own thread, so overlapping refreshes may emit their events in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AppInfo> appInfos = getAllInstallAppInfo();
                WritableArray appWritableArray = appInfoToWritableArray(appInfos);

                WritableArray downloadInfoList = appDownloadManager.updateAllDownloadTask();


                // The event is sent even when both arrays are empty.
                WritableMap params = Arguments.createMap();
                params.putArray("appList", appWritableArray);
                params.putArray("taskList", downloadInfoList);

                sendEvent(UPDATE_ALL_INSTALL_APP_INFO, params);


            }
        }).start();

    }

    /**
     * Linear search that returns the first match; it depends on a prior refresh having filled the
     * cache.
     */
    private String getMainActivityName(String packageName) {
        String mainActivityName = null;
        for (AppInfo appInfo :
                this.getAppInfos()) {

            if (appInfo.getPackageName().equals(packageName)) {
                return appInfo.getMainActivityName();
            }

        }

        // Still null here: the package is not in the cache or has no launcher activity.
        return mainActivityName;
    }

    /**
     * 启动APP
     *
     * @param map
     */
    public void startApp(ReadableMap map) {


        // Read on the calling thread before the worker starts, because the map is not used inside
        // the thread.
        final String packageName = map.getString("packageName");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mainActivityName = getMainActivityName(packageName);

                WritableMap params = Arguments.createMap();

                // Nothing is launched; the caller just gets an error result.
                if (mainActivityName == null) {

                    params.putString("result", "error");


                } else {
                    //开启app
                    try {

                        Intent mIntent = new Intent();
                        mIntent.setComponent(new ComponentName(packageName, mainActivityName));

                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        //关键代码, 我们需要启动一个新的task栈来加载我们即将打开的activity.
                        // A null current activity throws here; the catch below turns that into an
                        // error result.
                        reactContext.getCurrentActivity().startActivity(mIntent);

                        params.putString("result", "success");



                    } catch (Exception e) {
                        params.putString("result", "error");


                    }
                }
                // Added to both outcomes so JavaScript can match the result to its request.
                params.putString("packageName", packageName);
                sendEvent(START_APP_RESULT, params);

            }
        }).start();


    }


    /**
     * Looks for fileName in the download target folder; if no file is there, it sends
     * INSTALL_PACK_NON_EXISTENT with the requested packageName and starts no install.
     */
    public void installApp(ReadableMap map) {

        //安装文件名
        String fileName = map.getString("fileName");
        String apkFilePath = DownloadManager.getInstance().getTargetFolder() + fileName;

        if (new File(apkFilePath).exists()) {
            installApp(apkFilePath);
        } else {

            WritableMap params = Arguments.createMap();
            params.putString("packageName", map.getString("packageName"));

            sendEvent(INSTALL_PACK_NON_EXISTENT, params);

        }


    }

    public void installApp(String apkFilePath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the provider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(reactContext, "com.telnovel.game.fileProvider", new File(apkFilePath));
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {

            // SDK版本 < 24
            install.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
            // setFlags replaces all flags, so only this branch carries NEW_TASK and only the other
            // carries the read grant.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Opens the system installer; whether installation succeeds shows up later through the
        // package receiver, not here.
        reactContext.getCurrentActivity().startActivity(install);


    }

    public void uninstallApp(ReadableMap map) {

        // For example, packageName "a.b" gives the URI package:a.b, which ACTION_DELETE needs to
        // pick the app.
        Uri packageURI = Uri.parse("package:" + map.getString("packageName"));

        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        // Shows the system uninstall confirmation; this call does not wait for or report the
        // outcome.
        reactContext.getCurrentActivity().startActivity(uninstallIntent);
    }


}
