/*
 * Drives app package downloads from request to install. User actions pass a confirmation dialog,
 * then doEnqueue merges stored and download-provider state and hands qualifying apps to
 * AppThreadManager. AppManager is the shared store of AppBean records: most methods look up the
 * stored copy by package name, change it, put it back and post event 10006 so listeners refresh.
 * DownloadStatsHelper records enqueue, cancel, success, failure, install and uninstall. State 128
 * marks tasks the dialog deferred, which resumeLazy later sends back through doEnqueue.
 */
package com.telnovel.game.download;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.game.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.bean.SubscribeBean;
import com.telnovel.game.constants.SettingConstant;
import com.telnovel.game.manager.AppManager;
import com.telnovel.game.manager.EventManager;
import com.telnovel.game.manager.PackageManager;
import com.telnovel.game.manager.SubscribeManager;
import com.telnovel.game.ui.activity.DiaglogWrapperActivity;
import com.telnovel.game.util.SharePreferenceUtil;
import com.telnovel.game.util.StatusUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToastUtil;
import com.mozillaonline.providers.DownloadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件软件下载管理器
 * 
 */
public class AppDownloadManager {
    private static final String TAG = "AppDownloadManager:";

    private DownloadManager mDownloadManager;

    private AppThreadManager mThreadManager;

    private AppManager mAppManager = AppManager.getInstance();

    private DownloadStatsHelper mHelper;

    /**
     * Lazily creates the single instance and keeps it in a static field of MainApplication; the
     * constructor needs MainApplication.getApp() to be available already.
     */
    public static AppDownloadManager getInstance() {
        if (MainApplication.sAppDownloadManager == null) {
            MainApplication.sAppDownloadManager = new AppDownloadManager();
        }
        return MainApplication.sAppDownloadManager;
    }

    private AppDownloadManager() {
        Application app = MainApplication.getApp();
        // Provider client scoped to this app's package name; every query, open and remove below
        // goes through it.
        mDownloadManager = new DownloadManager(app.getContentResolver(), app.getPackageName());
        mThreadManager = AppThreadManager.getInstance();
        mHelper = new DownloadStatsHelper();
    }

    /**
     * 初始化任务列表
     */
    public void init() {
        // 把未完成的下载任务重新加入队列
        List<AppBean> appList = mAppManager.getAll();
        // Sorting first makes tasks re-enter the thread queue in AppBean's own ordering rather
        // than store order.
        Collections.sort(appList);
        for (AppBean app : appList) {
            // 只处理特定下载状态或特定错误原因的任务
            if (app.getDownloadState() != 2
                    && app.getDownloadState() != 64
                    && app.getDownloadState() != 1
                    && app.getDownloadState() != 4
                    && app.getErrorReason() != 2) {
                // A record is kept when its state is 2, 64, 1 or 4, or when its error reason is 2
                // whatever the state; e.g. state 16 with reason 2 is re-queued, state 16 with
                // reason 0 is skipped.
                continue;
            }
            // Only state-2 records are refreshed from the provider row before re-queueing.
            if (app.getDownloadState() == 2) {
                loadDbInfo(app);
            }

            // Stamping now gives every re-queued record a non-zero add time.
            if (app.getAddTime() == 0) {
                app.setAddTime(System.currentTimeMillis());
            }

            mAppManager.put(app);
            mThreadManager.addTask(app);
        }
        // 发布事件
        EventManager.getInstance().postMessage(10006);
    }

    /**
     * 下载某个任务
     * 
     * @param app
     */
    public void enqueue(final AppBean app) {
        // Validation and the network check happen before any dialog, so a bad URL or no connection
        // never reaches doEnqueue.
        if (!checkApp(app)) {
            // 不存在
            ToastUtil.showToast(R.string.game_not_exist);
            return;
        }
        if(!StatusUtil.isNetworkAvailable(MainApplication.getApp())) {
            ToastUtil.showToast(R.string.no_net);
            return;
        }
        // The callback is static on DiaglogWrapperActivity, so it must be set before the dialog is
        // shown and the next caller replaces it; the real enqueue happens only when the dialog
        // reports success.
        DiaglogWrapperActivity.setCallback(new DiaglogWrapperActivity.Callback() {
            @Override
            public void onSuccess(boolean isLazy) {
                // A deferred choice marks the app 128, which doEnqueue only records without
                // starting; the toast appears only for an immediate start.
                if (isLazy) {
                    app.setDownloadState(128);
                }
                doEnqueue(app);
                if (!isLazy)
                    ToastUtil.showToast(R.string.download_enqueue);
            }
        });
        DiaglogWrapperActivity.showWrapperDialog(1);
    }

    private void doEnqueue(final AppBean app) {
        // Deferred apps are saved with an add time once and never reach the thread manager here;
        // one that already has an add time is left untouched and no event is posted.
        if (app.getDownloadState() == 128) {

            if (app.getAddTime() == 0) {
                app.setAddTime(System.currentTimeMillis());
                mAppManager.put(app);
                EventManager.getInstance().postMessage(10006);
            }

            return;
        }
        // 加载缓存和数据库中的下载信息
        loadCacheInfo(app);
        // Order matters: loadCacheInfo copies the stored download id and loadDbInfo returns early
        // on id 0, so the provider lookup can only find the row after the cache copy.
        loadDbInfo(app);

        // 只有以下状态的任务才需要进入等待队列

        if (app.getDownloadState() == 0
                || app.getDownloadState() == 4
                || app.getDownloadState() == 16
                || app.getDownloadState() == 8
                || app.getDownloadState() == 32) {

            // Only states 0 and 32 count as a new enqueue in the stats; accepted states 4, 16 and
            // 8 are re-queued without a stats call.
            if (app.getDownloadState() == 0
                    || app.getDownloadState() == 32) {
                mHelper.statsDownloadEnqueue(app);
            }

            if (app.getAddTime() == 0) {
                app.setAddTime(System.currentTimeMillis());
            }

            // When the recommend setting is on, the game is also subscribed, without a tip,
            // alongside the download.
            SharedPreferences preferences = SharePreferenceUtil.readSetting();
            Boolean recommendGame = preferences.getBoolean(MainApplication.getApp().getString(R.string.key_gamerecommend_name),
                    SettingConstant.GAMERECOMMEDNDEFAULT);
            if (recommendGame) {
                SubscribeBean subscribeBean = new SubscribeBean();
                subscribeBean.setName(app.getGameName());
                subscribeBean.setCode(app.getGameCode());
                String appType = app.getTag();
                // The tag becomes the subscribe type only when non-empty and numeric: tag "3"
                // gives type 3, while null, "" or "abc" fall back to 1.
                int type = 1;
                if(!TextUtils.isEmpty(appType)&& StringUtils.isNumeric(appType)){
                    type = Integer.parseInt(appType);
                }
                subscribeBean.setType(type);
                subscribeBean.setSubscribePosition(app.getDownloadPostion());
                SubscribeManager.getInstance().addSubscribeWithoutTips(subscribeBean);
            }
            mThreadManager.addTask(app);
            // The record is put before event 10006 is posted, so listeners that read AppManager on
            // the event see this bean.
            mAppManager.put(app);

            // 发布事件
            EventManager.getInstance().postMessage(10006);
        }
    }

    /**
     * 暂停某个任务
     * 
     * @param app
     */
    public void stop(AppBean app) {
        AppBean dbApp = mAppManager.get(app.getPackageName());
        // A 128 app has no running task, so pausing only sets the passed object to 4 and saves it;
        // otherwise the stored copy is what the thread manager stops.
        if (app.getDownloadState() == 128) {
            app.setDownloadState(4);
            mAppManager.put(app);
        } else {
            mThreadManager.stopTask(dbApp);
        }
    }

    /**
     * 取消某个任务
     * 
     * @param app
     */
    public void cancel(AppBean app) {
        AppBean dbApp = mAppManager.get(app.getPackageName());
        // The thread manager acts on the stored copy, while the cancel stats use the bean the
        // caller passed.
        mThreadManager.cancelTask(dbApp);
        // 统计取消
        mHelper.statsDownloadCanceled(app);
    }

    /**
     * 某个任务完成，并且安装
     * 
     * @param app
     */
    public void success(AppBean app) {
        // Package history decides whether this success counts as a first download; the package is
        // recorded only that first time, so later successes report false.
        if (AppDownloadPkgPreference.isFirstDownload(app.getPackageName())) {
            mHelper.statsDownloadSuccess(app, true);
            AppDownloadPkgPreference.addDownloadPkg(app.getPackageName());
        } else {
            mHelper.statsDownloadSuccess(app, false);
        }
        // 然后安装
        install(app);
    }

    /**
     * 安装某个文件
     */
    public boolean install(AppBean app) {
        boolean param = false;
        long downloadId = app.getDownloadId();
        try {
            // Opening and closing the file checks that it exists: FileNotFoundException aborts
            // with a toast and false, while other IO errors are logged and the install continues.
            mDownloadManager.openDownloadedFile(downloadId).close();
        } catch (FileNotFoundException e) {
            ToastUtil.showToast(R.string.game_not_exist);
            return param;
        } catch (IOException e) {
            e.printStackTrace();
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = mDownloadManager.query(query);
        // An empty cursor means the provider has no row for this id, and the result stays false.
        if (!c.moveToFirst()) {
            ToastUtil.showToast(R.string.game_not_exist);
        } else {
            // The row's local_uri becomes the install data; NEW_TASK is needed because the
            // activity starts from the application context, and the read grant lets the installer
            // open the file.
            Uri uri = Uri.parse(c.getString(c.getColumnIndex("local_uri")));
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MainApplication.getApp().startActivity(installIntent);
            param = true;
        }
        c.close();
        return param;
    }

    /**
     * 卸载安装包
     */
    public void uninstall(AppBean app) {
        if (app == null || TextUtils.isEmpty(app.getPackageName())) {
            ToastUtil.showToast(R.string.game_not_exist);
            return;
        }
        // ACTION_DELETE with a package: URI asks the system to uninstall that package; if no
        // activity handles it, the user gets a toast instead of a crash.
        Uri packageUri = Uri.parse("package:" + app.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MainApplication.getApp().startActivity(uninstallIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(R.string.game_not_exist);
        }
    }

    /**
     * 统计下载失败
     * 
     */
    public void fail(AppBean app) {
        mHelper.statsDownloadFaild(app);
    }

    public void installed(String packageName) {
        AppBean app = mAppManager.get(packageName);
        if (app != null) {
            boolean isFirstInstallApp;
            // Installed-package history marks only the first install per package; repeat installs
            // pass false to the stats.
            if (AppInstalledPkgPreference.isFirstInstalled(packageName)) {
                isFirstInstallApp = true;
                AppInstalledPkgPreference.addInstalledPkg(packageName);
            } else {
                isFirstInstallApp = false;
            }
            // Read before the flag is cleared below, so the stats can tell an update from a fresh
            // install.
            boolean isUpdateApp = app.getNeedUpdate();

            mHelper.statsInstalled(app, isFirstInstallApp, isUpdateApp);

            PackageInfo packageInfo = PackageManager.getInstance().getPackageInfo(packageName, true);

            // 安装完成
            app.setDownloadState(32);

            // Version name and code come from the package info fetched after the install.
            app.setLocalVersion(packageInfo.versionName);
            app.setLocalVersionCode(packageInfo.versionCode);
            if (app.getNeedUpdate()) {
                app.setNeedUpdate(false);
            }
            // 加入下载历史库或安装库
            mAppManager.put(app);
            DownloadHistoryManager.getInstance().put(app);
            // 移除记录
            mDownloadManager.remove(app.getDownloadId());
            // 删除已安装的安装包文件
            try {
                // The provider record is removed before the package file is deleted; a missing or
                // non-file local URI throws here, is caught and logged, and the record saved above
                // is unaffected.
                URI fileUri = new URI(app.getLocalUri());
                File file = new File(fileUri);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void uninstalled(String packageName) {
        AppBean app = mAppManager.get(packageName);
        if (app != null) {
            // State 0 is one that doEnqueue accepts and counts as a fresh enqueue.
            app.setDownloadState(0);
            // 卸载了
            mHelper.statsUninstall(app);
            // 更新本地软件库
            mAppManager.put(app);
        }
    }

    /**
     * 继续延迟的任务
     */
    public void resumeLazy() {
        List<AppBean> lazys = mAppManager.getLazyList();
        for (AppBean lazy : lazys) {
            // Reset to 0 so doEnqueue does not take its early 128 branch for this app.
            lazy.setDownloadState(0);
            doEnqueue(lazy);
        }
    }

    /**
     * 
     * 停止所有任务
     */
    public void stopAll() {
        List<AppBean> apps = mAppManager.getRunningList();
        Log.i(TAG, "pauseAll:" + apps);
        for (AppBean app : apps) {
            // Each app goes through stop, so one in state 128 is only set to 4 while the others
            // are stopped in the thread manager.
            stop(app);
        }
    }

    /**
     * 恢复当前下载任务
     */
    public void resumeAll(boolean isUseCallBack) {
        List<AppBean> apps = mAppManager.getRunningList();
        Log.i(TAG, "resumeAll:" + apps.size());
        final List<AppBean> paused = new ArrayList<AppBean>();
        for (AppBean app : apps) {
            // Only state-4 apps with a package name and http URL are resumed; invalid ones get a
            // toast each and are skipped.
            if (app.getDownloadState() == 4) {
                if (!checkApp(app)) {
                    ToastUtil.showToast(R.string.game_not_exist);
                    continue;
                }
                // With isUseCallBack the paused apps are marked 128 before the dialog, and the
                // callback below puts them back to 4 if the user starts now.
                if (isUseCallBack)
                    app.setDownloadState(128);
                paused.add(app);
            }
        }
        // Nothing paused means no network check and no dialog.
        if (paused.isEmpty()) {
            return;
        }
        if(!StatusUtil.isNetworkAvailable(MainApplication.getApp())) {
            ToastUtil.showToast(R.string.no_net);
            return;
        }
        DiaglogWrapperActivity.setCallback(new DiaglogWrapperActivity.Callback() {
            @Override
            public void onSuccess(boolean isLazy) {
                for (AppBean app : paused) {
                    if (isLazy) {
                        app.setDownloadState(128);
                    } else if (app.getDownloadState() == 128) {
                        app.setDownloadState(4);
                    }
                    doEnqueue(app);
                }
                if (!isLazy)
                    ToastUtil.showToast(R.string.download_enqueue);
            }
        });
        DiaglogWrapperActivity.showWrapperDialog(1);
    }

    /**
     * 启动已安装软件
     * 
     * @param packageName
     * @return
     */
    public boolean launch(String packageName) {
        boolean param = false;
        if (TextUtils.isEmpty(packageName)) {
            ToastUtil.showToast(R.string.game_not_exist);
            return param;
        }
        Intent launchIntent = new Intent();
        android.content.pm.PackageManager packageManager = MainApplication.getApp().getPackageManager();
        // A null intent means the package has no launchable activity; true is returned only after
        // an intent was started.
        launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            ToastUtil.showToast(R.string.game_not_exist);
        } else {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            MainApplication.getApp().startActivity(launchIntent);
            param = true;
        }
        return param;
    }

    public void ignoreUpdate(AppBean app) {
        // 修改方式：本地数据库修改
        AppBean localApp = mAppManager.get(app.getPackageName());
        // Only the stored copy changes, so the caller's bean keeps its old flag; with no stored
        // record nothing happens and no event is posted.
        if (localApp != null) {
            localApp.setIgnoreUpdate(true);
            mAppManager.put(localApp);
            EventManager.getInstance().postMessage(10006);
        }
    }

    public void unignoreUpdate(AppBean app) {
        // Mirror of ignoreUpdate, clearing the flag on the stored copy.
        AppBean localApp = mAppManager.get(app.getPackageName());
        if (localApp != null) {
            localApp.setIgnoreUpdate(false);
            mAppManager.put(localApp);
            EventManager.getInstance().postMessage(10006);
        }
    }

    /**
     * 一键更新，从更新列表抓对象
     */
    public void updateAll() {
        if(!StatusUtil.isNetworkAvailable(MainApplication.getApp())) {
            ToastUtil.showToast(R.string.no_net);
            return;
        }
        DiaglogWrapperActivity.setCallback(new DiaglogWrapperActivity.Callback() {
            @Override
            public void onSuccess(boolean isLazy) {
                // The update list is read at confirmation time, not when updateAll is called.
                List<AppBean> updates = mAppManager.getUpdateList();
                for (AppBean app : updates) {
                    if (isLazy) {
                        app.setDownloadState(128);
                    }
                    doEnqueue(app);
                }
                // Unlike enqueue, the toast also shows for a deferred choice, as long as the list
                // is non-empty.
                if (updates.size() > 0) {
                    ToastUtil.showToast(R.string.download_enqueue);
                }
            }
        });
        DiaglogWrapperActivity.showWrapperDialog(1);

    }

    public boolean hasTask() {
        List<AppBean> apps = mAppManager.getRunningList();
        return apps.size() > 0;
    }

    /**
     * 从本地存储加载数据
     * 
     * @param appBean
     */
    public void loadCacheInfo(AppBean appBean) {
        // Copies only the nine download-tracking fields from the stored record; the bean's other
        // fields are kept, and with no stored record it is unchanged.
        AppBean localApp = mAppManager.get(appBean.getPackageName());
        if (localApp != null) {
            appBean.setDownloadId(localApp.getDownloadId());
            appBean.setDownloadedSize(localApp.getDownloadedSize());
            appBean.setDownloadState(localApp.getDownloadState());
            appBean.setDownloadTime(localApp.getDownloadTime());
            appBean.setErrorReason(localApp.getErrorReason());
            appBean.setNeedUpdate(localApp.getNeedUpdate());
            appBean.setAddTime(localApp.getAddTime());
            appBean.setLocalUri(localApp.getLocalUri());
            appBean.setSize(localApp.getSize());
        }
    }

    /**
     * 从DB中更新信息
     * 
     * @param appBean
     */
    public void loadDbInfo(AppBean appBean) {
        // Returns without a query for null or id 0; when the provider has no row for the id,
        // parserCursor receives null instead of a cursor, and the cursor is closed either way.
        if (appBean == null || appBean.getDownloadId() == 0)
            return;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(appBean.getDownloadId());
        Cursor cursor = mDownloadManager.query(query);
        if (cursor.moveToFirst()) {
            appBean.parserCursor(cursor);
        } else {
            appBean.parserCursor(null);
        }
        cursor.close();
    }

    private boolean checkApp(AppBean appBean) {
        if (appBean == null || TextUtils.isEmpty(appBean.getPackageName())
                || TextUtils.isEmpty(appBean.getPackageUrl()) || ((appBean.getPackageUrl().toLowerCase().startsWith("http")
                || appBean.getPackageUrl().toLowerCase().startsWith("https")) == false)) {

            return false;
        }
        return true;
    }
}
