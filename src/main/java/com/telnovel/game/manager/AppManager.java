/*
 * Keeps an in-memory map of app records keyed by package name, mirrored to the AppBean table, and
 * reconciles it with the packages installed on the device and with remote details. init first
 * reloads the table, then asks the presenter for details of the local game packages and the
 * strategy packages, and refreshApp merges each answer into the map. The two flags track which of
 * the two requests has finished, and event 10004 is posted only when both are set. The getters
 * filter the map by download state, update flags or ids, and each returns a new list.
 */
package com.telnovel.game.manager;

import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.dao.AppBeanDao;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.mvp.model.MobileGameBean;
import com.telnovel.game.mvp.presenter.MobileGameListPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AppManager {
    private AppBeanDao mDao;
    private DaoSession mSession;

    /**
     * Package name to record; put writes to the database first and then caches the same bean, and
     * delete removes from both.
     */
    private HashMap<String, AppBean> appCache;
    /**
     * Set when the game request has answered, failed or had nothing to ask; refreshApp reads it
     * together with hasInitSoftware.
     */
    private boolean hasInitGame;
    private boolean hasInitSoftware;

    public static AppManager getInstance() {
        if (MainApplication.sAppManager == null) {
            MainApplication.sAppManager = new AppManager();
        }
        return MainApplication.sAppManager;
    }

    private AppManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getAppBeanDao();
        appCache = new HashMap<>();
    }

    public void init() {
        hasInitGame = false;
        hasInitSoftware = false;
        // The table must be loaded before the remote requests, because refreshApp copies
        // ignoreUpdate and downloadTime from records already in appCache.
        loadDb();
        loadRemote();
    }

    public void loadDb() {
        List<AppBean> apps = mDao.loadAll();

        // Rebuilt from scratch, so rows removed from the table also leave memory.
        appCache.clear();
        for (AppBean bean : apps) {
            PackageInfo info = PackageManager.getInstance().getPackageInfo(bean.getPackageName());
            // 游戏已卸载情况
            if (info == null && bean.getDownloadState() == 32) {
                bean.setDownloadState(0);
            }
            // Sets state 32 again for any package found on the device, so after this loop a record
            // has state 32 only if its package is installed.
            loadVerionInfo(bean);
            put(bean);
        }
        LogUtil.download("INIT APP:" + getAll());
    }

    public void loadRemote() {
        // 加载游戏详情
        MobileGameListPresenter presenter = new MobileGameListPresenter();
        // Final so the callbacks can pass the same list to refreshPackageType.
        final List<PackageInfo> gameInfos = new ArrayList<>(PackageTypeManager.getOptimizeGamePackages().values());
        // With nothing to ask, the flag is set at once and refreshApp runs with no data, so the
        // completion check still happens.
        if (gameInfos.size() == 0) {
            hasInitGame = true;
            refreshApp(null);
        } else {
            presenter.loadLocalGames(1, gameInfos, new LoadView<MobileGameBean>() {
                @Override
                public void onCache(long cacheTime, List<MobileGameBean> data) {

                }

                @Override
                public void onSuccess(@Nullable List<MobileGameBean> data) {
                    hasInitGame = true;
                    PackageTypeManager.refreshPackageType(gameInfos, data);
                    refreshApp(data);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Package types are refreshed, with null details, only on the NO_MORE error.
                    // The flag is set on every failure so the completion event is not held back.
                    if (errorCode == BaseServer.NO_MORE) {
                        PackageTypeManager.refreshPackageType(gameInfos, null);
                    }
                    hasInitGame = true;
                    refreshApp(null);
                }
            });
        }

        // 加载软件详情
        final List<PackageInfo> strategyInfos = new ArrayList<>(PackageTypeManager.getStrategyPackages().values());
        if (strategyInfos.size() == 0) {
            hasInitSoftware = true;
            refreshApp(null);
        } else {
            // Same flow with type 2 for strategy packages, except package types are never
            // refreshed here.
            presenter.loadLocalGames(2, strategyInfos, new LoadView<MobileGameBean>() {
                @Override
                public void onCache(long cacheTime, List<MobileGameBean> data) {

                }

                @Override
                public void onSuccess(@Nullable List<MobileGameBean> data) {
                    hasInitSoftware = true;
                    refreshApp(data);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    hasInitSoftware = true;
                    refreshApp(null);
                }
            });
        }
    }

    /**
     * Synchronized because both request callbacks reach it. It merges remote details into the map
     * and, once both flags are true, logs and posts event 10004. Called with null, it only runs
     * that check.
     */
    private synchronized void refreshApp(List<MobileGameBean> data) {
        if (data != null) {
            for (MobileGameBean game : data) {
                // Entries without a package name are skipped, since put would not store them
                // anyway.
                if (!TextUtils.isEmpty(game.getPackageName())) {
                    AppBean app = game.createApp();
                    // The remote record replaces the cached one, but ignoreUpdate and the download
                    // time carry over from the cached record.
                    if (appCache.containsKey(app.getPackageName())) {
                        AppBean cache = appCache.get(app.getPackageName());
                        app.setIgnoreUpdate(cache.getIgnoreUpdate());
                        app.setDownloadTime(cache.getDownloadTime());
                    }
                    loadVerionInfo(app);
                    put(app);
                }
            }
        }

        if (hasInitSoftware && hasInitGame) {
            LogUtil.download("REFRESH APP:" + getAll());
            EventManager.getInstance().postMessage(10004);
        }
    }

    /**
     * Fills the local version fields from the installed package and decides needUpdate, first by
     * version code and then by version name.
     */
    private void loadVerionInfo(AppBean bean) {
        PackageInfo pkgInfo = PackageManager.getInstance().getPackageInfo(bean.getPackageName());
        if (pkgInfo != null) {
            bean.setLocalVersion(pkgInfo.versionName);
            bean.setLocalVersionCode(pkgInfo.versionCode);
            // Any record whose package is installed is put in state 32, whatever state it had.
            bean.setDownloadState(32);
        }
        // Needs both codes and a positive local code. For example, local 5 and remote 7 gives
        // true, while a missing or zero local code gives false.
        if (bean.getLocalVersionCode() != null && bean.getVersionCode() != null
                && bean.getLocalVersionCode() > 0 && (bean.getLocalVersionCode() < bean.getVersionCode())) {
            bean.setNeedUpdate(true);
        } else {
            bean.setNeedUpdate(false);
        }

        // Version names are compared, digits only, only when the codes did not call for an update.
        // Remote "1.3.0" and local "1.2.9" become "130" and "129", which have the same length with
        // "130" greater, so an update is flagged. "1.2.10" against "1.2.9" gives "1210" and "129",
        // which differ in length, so no update is flagged.
        if (!bean.getNeedUpdate() && !TextUtils.isEmpty(bean.getVersion())
                && !TextUtils.isEmpty(bean.getLocalVersion())) {
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            String v1 = p.matcher(bean.getVersion()).replaceAll("").trim();
            String v2 = p.matcher(bean.getLocalVersion()).replaceAll("").trim();
            if (v1.length() == v2.length() && v1.compareTo(v2) > 0) {
                bean.setNeedUpdate(true);
            } else {
                bean.setNeedUpdate(false);
            }
        }
    }

    /**
     * Records with an empty package name are dropped silently. Otherwise the row is written or
     * replaced and the same bean becomes the cached one.
     */
    public void put(AppBean bean) {
        if (!TextUtils.isEmpty(bean.getPackageName())) {
            mDao.insertOrReplace(bean);
            appCache.put(bean.getPackageName(), bean);
        }
    }

    public void delete(String pkgName) {
        mDao.deleteByKey(pkgName);
        appCache.remove(pkgName);
    }

    public AppBean get(String pkgName) {
        return appCache.get(pkgName);
    }

    /**
     * Returns the first record whose game code matches, in the map's iteration order; code 0 gives
     * null.
     */
    public AppBean getByGame(int gameCode) {
        if (gameCode != 0) {
            Collection<AppBean> apps = appCache.values();
            for (AppBean bean : apps) {
                if (gameCode == bean.getGameCode()) {
                    return bean;
                }
            }
            return appCache.get(gameCode);
        }
        return null;
    }

    /**
     * Linear scan; downloadId 0 gives null, and if two records share an id, whichever the map's
     * unordered iteration meets first is returned.
     */
    public AppBean getByDownload(int downloadId) {
        if (downloadId != 0) {
            Collection<AppBean> apps = appCache.values();
            for (AppBean bean : apps) {
                if (downloadId == bean.getDownloadId()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Only records in a downloading state are searched, so an installed or state-0 record with
     * this name yields null.
     */
    public AppBean getDownloading(String pkgName) {
        if(!TextUtils.isEmpty(pkgName)){
            List<AppBean> list = getDownloadingList();
            for(AppBean bean : list){
                if(pkgName.equals(bean.getPackageName())){
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * A new list, so callers may change it, but the beans in it are the cached instances.
     */
    public List<AppBean> getAll() {
        return new ArrayList<>(appCache.values());
    }

    public List<AppBean> getInstalledList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            if (appModel.getDownloadState() == 32) {
                list.add(appModel);
            }
        }
        return list;
    }

    public List<AppBean> getInstalledGameList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            // Like getInstalledList, but leaves out records whose type is 2.
            if (appModel.getDownloadState() == 32 && appModel.getType() != 2) {
                list.add(appModel);
            }
        }
        return list;
    }

    /**
     * Every record not in state 32 or 0.
     */
    public List<AppBean> getDownloadingList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            if (appModel.getDownloadState() != 32 && appModel.getDownloadState() != 0) {
                list.add(appModel);
            }
        }
        return list;
    }

    /**
     * The downloading set minus state 8, sorted by AppBean's natural order.
     */
    public List<AppBean> getRunningList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            if (appModel.getDownloadState() != 32 && appModel.getDownloadState() != 0 && appModel.getDownloadState() != 8) {
                list.add(appModel);
            }
        }

        Collections.sort(list);

        return list;
    }

    public List<AppBean> getDownloadedList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            if (appModel.getDownloadState() == 8) {
                list.add(appModel);
            }
        }
        return list;
    }

    /**
     * Records that loadVerionInfo marked as needing an update, unless ignoreUpdate is set.
     */
    public List<AppBean> getUpdateList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            if (appModel.getNeedUpdate() && !appModel.getIgnoreUpdate()) {
                list.add(appModel);
            }
        }
        return list;
    }

    public List<AppBean> getIgnoreList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            if (appModel.getIgnoreUpdate()) {
                list.add(appModel);
            }
        }
        return list;
    }

    /**
     * State 128 only, sorted by AppBean's natural order.
     */
    public List<AppBean> getLazyList() {
        List<AppBean> list = new ArrayList<>();
        for (AppBean appModel : appCache.values()) {
            if (appModel.getDownloadState() == 128) {
                list.add(appModel);
            }
        }

        Collections.sort(list);

        return list;
    }
}
