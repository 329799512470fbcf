/*
 * Exposes app install, launch and download control to JavaScript as the native module
 * AppManagerModule. The constructor gives both manager classes the React context they need to emit
 * events. Each React method then hands the work to the AppPackageManager or AppDownloadManager
 * instance held by MainApplication, or opens a system screen or finishes through the current
 * activity.
 */
package com.telnovel.game.module.appmanager;

import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.telnovel.game.MainApplication;

public class AppManagerModule extends ReactContextBaseJavaModule {
    private static final String REACT_CLASS_NAME = "AppManagerModule";

    public AppManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Static assignments, so event emission works in every instance of the two managers from
        // this point on; AppDownloadManager drops its events until then.
        AppPackageManager.reactContext = reactContext;
        AppDownloadManager.reactContext = reactContext;
    }

    private AppPackageManager getAppPackageManager() {
        return MainApplication.get().appPackageManager;
    }

    private AppDownloadManager getAppDownloadManager() {
        // Returns MainApplication's instance rather than calling getInstance; reactContext is
        // static, so this instance can still emit events.
        return MainApplication.get().appDownloadManager;
    }

    @ReactMethod
    public void nativeExitApp() {
        // Finishes only the activity currently in front.
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void nativeStartApp(ReadableMap app) {
        getAppPackageManager().startApp(app);
    }

    @ReactMethod
    public void nativeInstallApp(ReadableMap app) {
        getAppPackageManager().installApp(app);
    }

    @ReactMethod
    public void nativeStartDownloadTask(ReadableMap app) {
        getAppDownloadManager().startDownloadTask(app);
    }

    @ReactMethod
    public void nativeDownloadAllTask() {
        getAppDownloadManager().startAllDownloadTask();
    }

    @ReactMethod
    public void nativePauseAllDownloadTask() {
        getAppDownloadManager().pauseAllDownloadTask();
    }

    @ReactMethod
    public void nativeRemoveDownloadTask(ReadableMap app) {
        getAppDownloadManager().removeDownloadTask(app);
    }

    @ReactMethod
    public void nativeRemoveDownloadTasks(ReadableArray array) {
        getAppDownloadManager().removeDownloadTasks(array);
    }

    @ReactMethod
    public void nativePauseDownloadTask(ReadableMap app) {
        getAppDownloadManager().pauseDownloadTask(app);
    }

    @ReactMethod
    public void nativeStartWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starts the Wi-Fi settings screen in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void nativeSendUpdateAllInstallAppEvent() {
        getAppPackageManager().sendUpdateAllInstallAppEvent();
    }

    @ReactMethod
    public void nativeGetChannel(final Callback callback) {
        // Invokes the JavaScript callback once with MainApplication's channel value.
        callback.invoke(MainApplication.get().getChannel());
    }

    @ReactMethod
    public void uninstallApp(ReadableMap app) {
        getAppPackageManager().uninstallApp(app);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name among the native modules.
        return REACT_CLASS_NAME;
    }

}
