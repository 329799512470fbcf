/*
 * Keeps an app list held by the framework's cache manager in step with a database table reached
 * through AppStorage. initAppList copies stored rows into the cache. reloadAppList fetches a list
 * through ServerWrapper; on success refreshInstalledAppList checks each entry against installed
 * packages and merges it into the cached list, and refreshAppList writes the merged list to cache
 * and storage before invoking the callback. Single-app add and remove touch cache and storage
 * together. The merge and rewrite methods are synchronized per instance, and each AppThread builds
 * its own AppManager, so that lock does not cover other instances.
 */
package com.telnovel.game.shouyougame.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.task.TaskMarkTool;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * business：app管理器<br/> 
 * data：维护AppModel,AppDownload的管理
 * </p>
 */
public class AppManager {

    private final static String TAG = AppManager.class.getSimpleName();
    private AppStorage mAppStorage;
    private CyouSYFramework mFramework;
    private AppCacheManager mCacheManager;
    private Context mApplicationContext;

    public AppManager(Context context) {
        // The application context is cast to MainApplication, so this constructor throws
        // ClassCastException if the app runs under another Application class. The cache manager
        // comes from the shared framework, while the AppStorage is created for this instance.
        this.mApplicationContext = context.getApplicationContext();
        this.mFramework = ((MainApplication) mApplicationContext).getCyouSYFramework();
        this.mAppStorage = new AppStorage(mApplicationContext);
        this.mCacheManager = mFramework.getAppCacheManager();
    }

    /**
     * 从数据库加载App列表到缓存
     */
    public void initAppList() {
        L.d(TAG, "initAppList");
        List<AppModel> appList = null;
        // Any exception from gets, such as a numeric column that fails to parse, is swallowed and
        // leaves appList null, and that null is still handed to the cache.
        try {
            appList = mAppStorage.gets(null);
        } catch (Exception e) {
        }
        mCacheManager.putAppList(appList);
    }

    /**
     * <p>
     * Discription:更新AppStorage <br />
     * </p>
     */
    public synchronized void notifyAppStorage() {
        L.d(TAG, "notifyAppStorage");
        // Storage becomes a full copy of the cached list: every row is deleted first, then each
        // model is written back by put inside one transaction.
        List<AppModel> list = mCacheManager.getAppList();
        this.mAppStorage.clear();
        this.mAppStorage.putList(list);
    }

    /**
     * <p>
     * Discription:更新App列表 <br/>
     * </p>
     */
    public interface AppManageCallback {
        public void onAppListRefresh();
    }

    /**
     * <p>
     * Discription:更新App列表 <br />
     * </p>
     */
    public void reloadAppList(final AppManageCallback callback) {
        L.d(TAG, "reloadAppList");
        ServerWrapper serverWrapper = new ServerWrapper(mApplicationContext);
        // The callback fires on both paths: directly when the task fails, and at the end of
        // refreshAppList after a successful merge.
        serverWrapper.getLocalAppList(new IResultReceiver() {
            @Override
            public void receiveResult(ATaskMark taskMark, Object result,
                                      Response response, Exception exception) {
                // A task status of 0 counts as success, and the result is then cast unchecked to
                // List<AppModel>.
                if (taskMark.getTaskStatus() == 0) {
                    List<AppModel> appList = (List<AppModel>) result;
                    refreshInstalledAppList(appList, callback);
                } else {
                    if (callback != null) {
                        callback.onAppListRefresh();
                    }
                }
            }
        }, TaskMarkTool.getInstance().getAppTaskMark(), 1);
    }

    /**
     * 
     * <p>
     * Discription:更新已安装App列表 <br />
     * </p>
     */
    public synchronized void refreshInstalledAppList(
            List<AppModel> installedAppList, AppManageCallback callback) {
        L.d(TAG, "refreshInstalledAppList");
        List<AppModel> oldList = mCacheManager.getAppList();
        List<PackageInfo> packageInfos = mFramework.getAppCacheManager()
                .getLocalPackageInfos(mApplicationContext);

        for (AppModel appModel : installedAppList) {
            // Every fetched entry is reset to download state 32 before its version is checked.
            appModel.setDownloadState(32);

            for (PackageInfo packageInfo : packageInfos) {
                // Matching by package name copies the installed versionName and versionCode onto
                // the model; an entry with no installed package keeps its current local version.
                if (packageInfo.packageName.equals(appModel.getPackageName())) {
                    appModel.setLocalVersion(packageInfo.versionName);
                    appModel.setLocalVersionCode(packageInfo.versionCode);
                }
            }

            // An update is flagged only for an installed copy that is older than the listed one.
            // For example, local code 5 and listed code 7 give true, while local code 0 gives
            // false.
            if (appModel.getLocalVersionCode() > 0 && appModel.getLocalVersionCode() < appModel.getVersionCode()) {
                appModel.setNeedUpdate(true);
            } else {
                appModel.setNeedUpdate(false);
            }
        }

        List<AppModel> removeList = new ArrayList<AppModel>();

        // For each cached model that equals a fetched one under AppModel.equals, the ignore-update
        // flag and download time carry over and the old model is queued for removal. The list
        // returned by getAppList is then modified in place: matched old entries are replaced by
        // the fetched ones, and unmatched old entries stay.
        for (AppModel oldModel : oldList) {
            for (AppModel newModel : installedAppList) {
                if (newModel.equals(oldModel)) {
                    newModel.setIgnoreUpdate(oldModel.isIgnoreUpdate());
                    newModel.setDownloadTime(oldModel.getDownloadTime());
                    removeList.add(oldModel);
                }
            }
        }

        oldList.removeAll(removeList);
        oldList.addAll(installedAppList);
        refreshAppList(oldList, callback);
    }

    /**
     * <p>
     * Discription:更新App数据列表和数据库存储 <br />
     * </p>
     */
    public synchronized void refreshAppList(List<AppModel> appList,
            AppManageCallback callback) {
        L.d(TAG, "refreshAppList");
        // With a null or empty list, downloads and storage are cleared, but putAppList is not
        // called, so the cache's app list is not replaced.
        if (appList == null || appList.size() == 0) {
            mCacheManager.clearDownload();
            this.mAppStorage.clear();
            if (callback != null) {
                callback.onAppListRefresh();
            }
        } else {
            mCacheManager.clearDownload();
            // The cache must be filled before notifyAppStorage, because that method rebuilds
            // storage from the cache's list.
            mCacheManager.putAppList(appList);
            notifyAppStorage();
            if (callback != null) {
                callback.onAppListRefresh();
            }
        }
    }

    
    /**
     * <p>
     * Discription:验证AppModel参数有效性<br />
     * </p>
     */
    public static boolean checkAvailableApp(AppModel app) {
        // The package name is the key for both the cache and the table, so a model without one is
        // rejected by addApp and removeApp.
        return (app != null && !ToolUtil.isEmptyString(app.getPackageName()));
    }

    public void addApp(AppModel app) {
        if (checkAvailableApp(app)) {
            // Acts as an upsert: the cache entry is keyed by package name, and AppStorage.put
            // updates the existing row or inserts a new one.
            mCacheManager.putApp(app.getPackageName(), app);
            mAppStorage.put(app);
        }
    }

    public void removeApp(AppModel app) {
        if (checkAvailableApp(app)) {
            removeAppByPackageName(app.getPackageName());
        }
    }

    /**
     * 
     * <p>
     * Discription:删除App <br/>
     * </p>
     */
    public void removeAppByPackageName(String pkgName) {
        if (!ToolUtil.isEmptyString(pkgName)) {
        	mCacheManager.removeApp(pkgName);
            mAppStorage.delete(pkgName);
        }
    }

    /**
     * 
     * <p>
     * Discription:删除App <br/>
     * </p>
     */
    public void removeAppByDownloadId(long downloadId) {
        // An id of 0 is treated as no download. If no cached model has the id, removeApp gets null
        // and does nothing.
        if (downloadId != 0) {
            AppModel appModel = mCacheManager.getAppByDownloadId(downloadId);
            removeApp(appModel);
        }
    }

    /**
     * These lookups read only the cache, so they see rows from storage only after initAppList or a
     * refresh has filled it.
     */
    public AppModel getAppByPackage(String pkgName) {
    	return mCacheManager.getAppByPackage(pkgName);
    }

    public AppModel getAppByGameCode(int gamecode) {
        return mCacheManager.getAppByGameCode(gamecode);
    }

    public AppModel getAppByDownloadId(long downloadId) {
        return mCacheManager.getAppByDownloadId(downloadId);
    }
}
