/*
 * Coordinates game package downloads between a cached list of AppModel objects, the download
 * provider's database and a shared download thread manager, and sends server counts and BI events
 * at each step. Callers start and stop work through enqueue, pause, remove and the bulk resume and
 * pause methods, which hand models to the thread manager and record them through
 * AppManager.addApp. Each model's state is refreshed by querying the provider by download id and
 * passing the row to parserCursor. Completion runs succeedDownload, then install, which launches
 * the system package installer, then succeedInstall with the installed package name, which records
 * history, removes the provider entry and deletes the downloaded file.
 */
package com.telnovel.game.shouyougame.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.GlobalMessage;
import com.telnovel.game.shouyougame.download.DownloadPkgSp;
import com.telnovel.game.shouyougame.download.InstalledPkgSp;
import com.telnovel.game.shouyougame.storage.DownloadHistoryStorage;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.StatisticalDataUtil;
import com.mozillaonline.providers.DownloadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppDownloadManager {

    private final static String TAG = "AppDownloadManager";

    /**
     * Provider client scoped to this app's package name, used to query rows by download id, open
     * finished files and remove entries.
     */
    private DownloadManager mDownloadManager;

    private CyouSYFramework mFramework;

    /**
     * Taken from the framework rather than created here, so every holder of the framework shares
     * the same download thread manager.
     */
    private AppThreadManager mThreadManager;

    private DownloadHistoryStorage mHistoryStorage;

    private AppManager mAppManager;

    private Context mContext;

    /**
     * Framework-owned cache that supplies the app lists and the lookups by package name used by
     * pause, remove, install and the bulk methods.
     */
    private AppCacheManager mCacheManager;

    /**
     * The application context must be a MainApplication, or the cast below throws
     * ClassCastException.
     */
    public AppDownloadManager(Context c) {
        mContext = c;
        mAppManager = new AppManager(mContext);
        mDownloadManager = new DownloadManager(c.getContentResolver(),
                c.getPackageName());

        mFramework = ((MainApplication) mContext.getApplicationContext())
                .getCyouSYFramework();
        mThreadManager = mFramework.getDownloadThreadManager();
        mHistoryStorage = new DownloadHistoryStorage(mContext);

        mCacheManager = mFramework.getAppCacheManager();
    }

    /**
     * Restores tasks at startup: the cached list is refreshed and sorted by AppModel's natural
     * order, then models in state 2, in state 64, or in state 4 with error reason 2 are
     * re-registered and handed to the thread manager. One MSG_DOWNLOAD_REFRESH message is sent
     * after the loop, not one per task.
     */
    public void initDownload() {

        Log.i(TAG, "initDownload");
        // 将所有需要的任务添加
        List<AppModel> appModels = mCacheManager.getAppList();

        mAppManager.refreshAppList(appModels, null);
        // 排序
        Collections.sort(appModels);

        for (AppModel app : appModels) {
            // 等待中、懒加载或因网络问题暂停的任务
            if (app.getDownloadState() == 2
                    || app.getDownloadState() == 64
                    || (app.getDownloadState() == 4 && (app
                            .getErrorReason() == 2))) {
                if (app.getDownloadState() == 2) {
                    // Only state 2 is re-read from the provider, so its row overwrites the cached
                    // values; models in the other restored states keep their cached data.
                    app = loadDownloadInfo(app);
                }
                // A zero add time is replaced with the current time, so every restored task has a
                // nonzero timestamp.
                if (app.getAddTime() == 0) {
                    app.setAddTime(System.currentTimeMillis());
                }
                mAppManager.addApp(app);
                mThreadManager.handleAddDownloadTask(app);
            }
        }
        Message msg = new Message();
        msg.what = GlobalMessage.MSG_DOWNLOAD_REFRESH;
        mFramework.handleMessage(msg);
    }

    /**
     * Refreshes one model from the provider row that matches its download id. A zero id skips the
     * query and returns the model unchanged, and when no row exists parserCursor receives null.
     * The same instance is returned, so the argument and the result refer to the same object.
     */
    public AppModel loadDownloadInfo(AppModel app) {
        if (app != null && app.getDownloadId() != 0) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(app.getDownloadId());
            Cursor cursor = mDownloadManager.query(query);
            if (cursor.moveToFirst()) {

                app.parserCursor(cursor);

            } else {

                app.parserCursor(null);

            }
            cursor.close();
        }
        return app;
    }

    /**
     * Batch form: a single id filter covers all models, and each returned row is matched back to
     * its model through idsMap. Unlike the single form, models whose id has no row are left
     * untouched instead of getting parserCursor(null). If two models share an id, only the later
     * index is kept in the map, so only that model is updated. A null or empty list is returned as
     * is.
     */
    public List<AppModel> loadDownloadInfo(List<AppModel> apps) {

        if (apps != null && apps.size() != 0) {
            HashMap<Long, Integer> idsMap = new HashMap<Long, Integer>();
            long[] ids = new long[apps.size()];

            for (int i = 0; i < apps.size(); i++) {
                AppModel curr = apps.get(i);
                idsMap.put(curr.getDownloadId(), i);
                ids[i] = curr.getDownloadId();
            }

            DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids);

            Cursor cursor = mDownloadManager.query(query);
            // On an empty cursor moveToFirst leaves the position after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor
                        .getColumnIndex(DownloadManager.COLUMN_ID));

                if (idsMap.containsKey(id)) {

                    AppModel app = apps.get(idsMap.get(id));
                    // 解析正确下载信息
                    app.parserCursor(cursor);

                }

                cursor.moveToNext();

            }

            cursor.close();
        }

        return apps;

    }

    /**
     * Returns true only when checkAvailableApp accepts the model and its URL starts with http or
     * HTTP, and then either the model is in state 128 and is only added to the list, or, after
     * merging AppManager's copy and reloading from the provider, it is in state 0, 4, 8, 16 or 32
     * and is passed to the thread manager. In any other state the model is still changed by the
     * merge and reload, but no task is registered.
     */
    public boolean enqueue(AppModel app) {

        boolean result = false;
        // 判断应用信息是否可用
        // 判断下载地址是否正确
        if (AppManager.checkAvailableApp(app)) {
            // The prefix test is case-sensitive for only these two spellings; https passes because
            // it begins with http.
            if (!ToolUtil.isEmptyString(app.getPackageUrl())
                    && (app.getPackageUrl().startsWith("http") || app
                            .getPackageUrl().startsWith("HTTP"))) {
                // 懒加载任务只加入列表
                if (app.getDownloadState() == 128) {

                    if (app.getAddTime() == 0) {
                        app.setAddTime(System.currentTimeMillis());
                    }

                    mAppManager.addApp(app);

                    result = true;
                } else {
                    // 获取应用中的下载ID

                    app.copyDownloadInfo(mAppManager.getAppByPackage(app
                            .getPackageName()));

                    // The reload follows copyDownloadInfo, so the state tested below is the
                    // provider's current state for whatever download id the model holds after the
                    // merge.
                    app = loadDownloadInfo(app);

                    Log.i(TAG, "start:" + app);
                    // 需要判断下载状态
                    if (app.getDownloadState() == 0
                            || app.getDownloadState() == 4
                            || app.getDownloadState() == 16
                            || app.getDownloadState() == 8
                            || app.getDownloadState() == 32) {

                        // Only states 0 and 32 count as a new download and send counts; resuming
                        // from 4, 8 or 16 re-queues the task without any statistics.
                        if (app.getDownloadState() == 0
                                || app.getDownloadState() == 32) {
                            // 发送下载请求
                            AppDownloadUtils.requestDownloadCount(mContext, app.getGameId());
                            //V3数据统计
                            StatisticalDataUtil.setV3Data(app.getGameName(),
                                    ""+app.getGameId(),
                                    ""+app.getGameId(),
                                    StatisticalDataUtil.ItemType.GAME,
                                    StatisticalDataUtil.OperatorType.DOWNLOAD);

                            AppDownloadUtils.downloadBIStatistics(app,
                                    BIBaseStatistics.DisAction.click, 0);

                        }

                        if (app.getAddTime() == 0) {
                            app.setAddTime(System.currentTimeMillis());
                        }

                        mThreadManager.handleAddDownloadTask(app);

                        mAppManager.addApp(app);

                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The package must be in the cache, because the looked-up model is dereferenced for the log
     * before any check. The state test reads the caller's model: state 128 is switched to 4 and
     * stored without contacting the thread manager; otherwise the cached instance is stopped.
     */
    public void pause(AppModel app) {
        AppModel _app = mCacheManager.getAppByPackage(app.getPackageName());
        Log.i(TAG, "pause:" + _app.getDownloadId());

        if (app.getDownloadState() == 128) {
            app.setDownloadState(4);
            mAppManager.addApp(app);
        } else {
            mThreadManager.handleStopDownloadTask(_app);
        }
    }

    /**
     * Cancels the cached instance for the package and logs a dlfail BI event with code 6; like
     * pause, it needs the package to be in the cache.
     */
    public void remove(AppModel app) {

        AppModel _app = mCacheManager.getAppByPackage(app.getPackageName());

        Log.i(TAG, "remove:" + _app.getDownloadId());
        mThreadManager.handleCancelDownloadTask(_app);
        //bi日志增加下载行为统计
        AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.dlfail, 6);
    }

    /**
     * Runs after a download finishes: it requests points with type "3", sends a dlsucc BI event
     * with code 1 the first time DownloadPkgSp sees the package and 0 after that, sends the
     * completion count, and returns the result of install.
     */
    public boolean succeedDownload(AppModel app) {
        Log.i(TAG, "succeedDownload:" + app.getDownloadId());
        // 通知服务器计分
        ShouyouDataManager.getInstance(mContext).requestPointFetch(null,
                "3");

        //bi日志增加下载行为统计
        if (DownloadPkgSp.isFirstDownload(mContext, app.getPackageName())) {
            // The package is recorded right after the check, so later downloads of the same
            // package report code 0.
            DownloadPkgSp.addDownloadPkg(mContext, app.getPackageName());
            AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.dlsucc, 1);
        } else {
            AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.dlsucc, 0);
        }
        //发送下载完成统计
        AppDownloadUtils.requestDownloadCompleteCount(mContext, app.getGameId());
        //下载成功后进行安装
        return install(app);
    }

    /**
     * Only reports and logs, changing no model or task: network type 4 maps to dlfail code 1 and
     * every other type maps to code 5.
     */
    public void failDownload(AppModel app) {
        //bi日志增加下载行为统计
        if (HttpUtil.getNetType(mContext) == 4) {
            AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.dlfail, 1);
        } else {
            AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.dlfail, 5);
        }

        Log.i(TAG, "failDownload:" + app.getErrorReason());

    }

    /**
     * Launches the system installer for the file of the cached download id. The file is opened
     * only to prove it exists and is closed at once, and a missing file returns false. True means
     * the installer activity was started, not that installation finished.
     */
    public boolean install(AppModel app) {
        boolean result = false;
        // 获取当前应用的下载id
        long id = mCacheManager.getAppDownloadId(app);
        Log.i(TAG, "install:" + id);
        try {

            ParcelFileDescriptor pfd = mDownloadManager.openDownloadedFile(id);
            try {
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            // 下载文件不存在
            return result;
        }
        // 获取索引信息
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = mDownloadManager.query(query);
        // An id with no provider row returns false and starts nothing.
        if (cursor.moveToFirst()) {
            Uri local = Uri.parse(cursor.getString(cursor
                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(local,
                    "application/vnd.android.package-archive");
            // NEW_TASK is required when starting an activity from a context that may not be an
            // Activity, and the read grant lets the installer open the file URI.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(install);
            result = true;
        }
        cursor.close();

        return result;
    }

    /**
     * Ignores packages that are not in the cache. It sends install BI events (code 1 the first
     * time InstalledPkgSp sees the package, else 0) and an update or install count, then sets
     * state 32 and the local version, clears the update flag, stores the model and saves history,
     * removes the provider entry and deletes the downloaded file.
     */
    public void succeedInstall(String pkgName) {
        Log.i(TAG, "succeedInstall:" + pkgName);
        AppModel app = mCacheManager.getAppByPackage(pkgName);
        if (app != null) {
            //bi日志增加安装完成和更新安装完成统计
            if (InstalledPkgSp.isFirstInstalled(mContext, pkgName)) {
                InstalledPkgSp.addInstalledPkg(mContext, pkgName);
                AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.install, 1);
            } else {
                AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.install, 0);
            }

            // isNeedUpdate is read before it is cleared below, so the count chosen here reflects
            // the model's state before this install.
            if (app.isNeedUpdate()) {
                AppDownloadUtils.downloadBIStatistics(app, BIBaseStatistics.DisAction.update, 0);
                //升级完成时发送统计请求
                AppDownloadUtils.requestUpdateCompleteCount(mContext, app.getGameId());
            } else {
                //安装完成发送统计请求
                AppDownloadUtils.requestInstallCompleteCount(mContext, app.getGameId());
            }
            //V3数据统计埋点
            StatisticalDataUtil.setV3Data(app.getGameName(),
                    app.getPackageName(),
                    "" + app.getGameId(),
                    StatisticalDataUtil.ItemType.APP,
                    StatisticalDataUtil.OperatorType.INSTALL);
            // packageInfo is dereferenced with no null check, so the installed package must be
            // found locally.
            PackageInfo packageInfo = mFramework.getAppCacheManager()
                    .getLocalPackageInfo(mContext, pkgName, true);

            app.setDownloadState(32);
            app.setLocalVersion(packageInfo.versionName);

            app.setLocalVersionCode(packageInfo.versionCode);
            // 针对更新状态进行处理
            if (app.isNeedUpdate()) {
                // 处理更新状态
                app.setNeedUpdate(false);
            }
            mAppManager.addApp(app);
            // 保存下载历史
            mHistoryStorage.insert(app);
            // 系统删除下载完成信息
            mDownloadManager.remove(app.getDownloadId());

            // A null or malformed local URI, or a URI that File rejects, is caught and only
            // printed; all bookkeeping above has already been done.
            try {
                URI uri = new URI(app.getLocalUri());

                File file = new File(uri);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            app.getDownloadPostion();

        }

    }

    /**
     * Logs a V3 uninstall event and resets a cached package to state 0; packages that are not in
     * the cache are ignored.
     */
    public void uninstall(String pkgName) {

        Log.i(TAG, "uninstall:" + pkgName);
        AppModel app = mCacheManager.getAppByPackage(pkgName);

        if (app != null) {
            //V3数据统计埋点
            StatisticalDataUtil.setV3Data(app.getGameName(),
                    app.getPackageName(),
                    "" + app.getGameId(),
                    StatisticalDataUtil.ItemType.APP,
                    StatisticalDataUtil.OperatorType.UNINSTALL);
            //转换为初始状态
            app.setDownloadState(0);

            mAppManager.addApp(app);
        }
    }
    /**
     * 恢复懒加载的任务
     */
    public void resumeLazy() {
        List<AppModel> apps = mCacheManager.getLazyList();
        Log.i(TAG, "resumeLazy:" + apps.size());
        for (AppModel app : apps) {
            // State 0 keeps enqueue out of its list-only branch for 128, although the state it
            // finally tests still comes from the provider reload.
            app.setDownloadState(0);
            enqueue(app);
        }
    }

    /**
     * 暂停全部任务
     */
    public void pauseAll() {

        // Each running model goes through pause, so each one's package must be in the cache.
        List<AppModel> apps = mCacheManager.getRunningList();
        Log.i(TAG, "pauseAll:" + apps);
        for (AppModel app : apps) {
            pause(app);
        }

    }
    /**
     * 打开启动下载任务
     */
    public void resumeAll(boolean isRecoveryLazy) {
        // Re-enqueues only running models in state 4. With isRecoveryLazy true they are set to 128
        // first, so enqueue just keeps them in the list without starting a download; otherwise
        // enqueue reloads and restarts them.
        List<AppModel> apps = mCacheManager.getRunningList();
        Log.i(TAG, "resumeAll:" + apps.size());
        for (AppModel app : apps) {
            // 用于处理网络恢复-暂停的状况
            if (app.getDownloadState() == 4) {
                if (isRecoveryLazy) {
                    app.setDownloadState(128);
                }
                enqueue(app);
            }
        }

    }

    /**
     * Counts only the running list; models in getLazyList are not considered.
     */
    public boolean hasTask() {
        List<AppModel> apps = mCacheManager.getRunningList();
        return apps.size() > 0;
    }

}
