/*
 * Extends the shared framework with the app's download support. It owns a cache manager, a
 * download thread manager and a download history store, and it writes the framework's static
 * configuration. The accept, list and update-all handlers first check for a network, then register
 * a callback with AppDownloadUtils, and enqueue only once that callback runs; each run builds its
 * own AppDownloadManager. Finished, failed, installed and uninstalled messages are forwarded to a
 * download manager. Network-change messages go through getNetworkChange, which compares the
 * current net type with the networkAvailable and lastNetstate fields to decide whether downloads
 * resume.
 */
package com.telnovel.game.shouyougame.config;

import android.app.Application;
import android.os.Message;
import android.util.Log;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.DownLoadTipsActivity;
import com.telnovel.game.shouyougame.app.AppCacheManager;
import com.telnovel.game.shouyougame.app.AppDownloadManager;
import com.telnovel.game.shouyougame.app.AppDownloadUtils;
import com.telnovel.game.shouyougame.app.AppManager;
import com.telnovel.game.shouyougame.app.AppThreadManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.storage.DownloadHistoryStorage;
import com.telnovel.game.util.L;

import java.util.List;

public class CyouSYFramework extends SYFramework {
    private static final String TAG = "CyouSYFramework";

    private AppCacheManager mAppCacheManager;
    
    // 起线程下载
    private AppThreadManager mDownloadThreadManager;
    
    // 本地数据库存储
    private DownloadHistoryStorage mDownloadHistoryStorage;
    
    /*****************************************网络状态***********************************************/
    // 网络类型 4 表示无网络
    private boolean networkAvailable = true;
    /**
     * The constructor seeds both fields from HttpUtil.getNetType; after that only getNetworkChange
     * changes them. lastNetstate is not overwritten when the network drops, so it keeps the last
     * connected type.
     */
    private int lastNetstate = 4;
    /*****************************************网络状态***********************************************/
    
    public CyouSYFramework(Application app) {
        super(app);
        Log.d(TAG, "Framework init");

        if (this.mAppCacheManager == null) {
            mAppCacheManager = new AppCacheManager();
        }
        if (mDownloadHistoryStorage == null) {
            mDownloadHistoryStorage = new DownloadHistoryStorage(app);
        }
        mDownloadThreadManager = new AppThreadManager(app);

        /*********************************************初始化网络状态*******************************************************/
        networkAvailable = HttpUtil.getNetType(app) == 4 ? false : true;
        // Seeding with the start-up type means the first network change is compared against the
        // real state rather than against the field defaults.
        lastNetstate = HttpUtil.getNetType(app);
        /*********************************************初始化网络状态*******************************************************/
    }

    @Override
    protected void initFramework() {
        super.initFramework();
        // initConfig runs after the superclass setup. The values it writes are static fields of
        // SYConfig and are therefore shared across the whole process.
        initConfig();
    }

    // 初始化配置
    private void initConfig() {
        SYConfig.IS_DEBUG = false;
        // The schema class is named by a fully qualified string, so moving or renaming SYSchema
        // requires changing this value too.
        SYConfig.SCHEMA_CLASS = "com.telnovel.game.shouyougame.config.SYSchema";
        SYConfig.INNER_DATABASE_NAME = "17173shouyou.db";
        SYConfig.INNER_DATABASE_VERSION = 3;
        SYConfig.SD_DATABASE_NAME = "17173shouyou.db";
        SYConfig.SD_DATABASE_VERSION = 1;

        SYConfig.TMPDIRNAME = "17173/shouyou";
        SYConfig.DOWNLOAD_PATH = "17173/shouyou/downloads";
    }

    public AppCacheManager getAppCacheManager() {
        return mAppCacheManager;
    }

    // 返回下载线程管理器
    public AppThreadManager getDownloadThreadManager() {
        return mDownloadThreadManager;
    }

    public DownloadHistoryStorage getDownloadHistoryStorage() {
        return mDownloadHistoryStorage;
    }
    
    // 处理接受到的下载任务
    public void handleAcceptDownloadTask(final AppModel appModel) {
        // Type 4 means there is no network, so nothing is queued and only a toast is shown;
        // otherwise queuing waits until the registered callback runs.
        if (HttpUtil.getNetType(getApplication()) == 4){
            ToolUtil.toast(getApplication(), "无法连接到网络，请检查网络配置");
        } else {
            AppDownloadUtils.registTipsCallback(getApplication(), new DownLoadTipsActivity.DownLoadTipsInterface(){
                @Override
                public void downloadTask(boolean isContinue) {
                    // isContinue comes from the tips callback; when it is false, the model is
                    // queued with state 128 instead of its current state.
                    AppDownloadManager downloadManager = new AppDownloadManager(getApplication());
                    if (!isContinue){//非WIFI时开始不下载
                        appModel.setDownloadState(128);
                    }
                    downloadManager.enqueue(appModel);
                    ToolUtil.toast(getApplication(), "已添加任务至下载队列");
                }
            });
        }
    }

    // 处理接受到的下载列表任务
    public void handleAcceptDownloadList(final List<AppModel> list) {
        if (HttpUtil.getNetType(getApplication()) == 4){
            ToolUtil.toast(getApplication(), "无法连接到网络，请检查网络配置");
        } else {
            AppDownloadUtils.registTipsCallback(getApplication(), new DownLoadTipsActivity.DownLoadTipsInterface(){
                @Override
                public void downloadTask(boolean isContinue) {
                    AppDownloadManager downloadManager = new AppDownloadManager(getApplication());
                    // Every model gets the same isContinue decision, and the toast is shown even
                    // when the list is empty.
                    for (AppModel appModel : list) {
                        if (!isContinue){//非WIFI时开始不下载
                            appModel.setDownloadState(128);
                        }
                        downloadManager.enqueue(appModel);
                    }
                    ToolUtil.toast(getApplication(), "已添加任务至下载队列");
                }
            });
        }
    }

    /**
     * 升级全部 
     */
    public void handleUpdateAll() {
        if (HttpUtil.getNetType(getApplication()) == 4){
            ToolUtil.toast(getApplication(), "无法连接到网络，请检查网络配置");
        } else {
            AppDownloadUtils.registTipsCallback(getApplication(), new DownLoadTipsActivity.DownLoadTipsInterface(){
                @Override
                public void downloadTask(boolean isContinue) {
                    // The update list is read when the callback runs, not when handleUpdateAll is
                    // called, so it reflects the cache at that moment. The toast appears only if
                    // at least one app was queued.
                    List<AppModel> list = getAppCacheManager().getUpdateList();
                    AppDownloadManager downloadManager = new AppDownloadManager(getApplication());
                    for (AppModel appModel : list) {
                        if (!isContinue){//非WIFI时开始不下载
                            appModel.setDownloadState(128);
                        }
                        downloadManager.enqueue(appModel);
                    }
                    if (list.size() > 0) {
                        ToolUtil.toast(getApplication(), "已添加任务至下载队列");
                    }
                }
            });
        }
    }

    /**
     * 取消下载任务
     * 
     * @param appModel
     */
    public void handleCancelDownloadTask(AppModel appModel) {
        AppDownloadManager downloadManager = new AppDownloadManager(getApplication());
        downloadManager.remove(appModel);
    }
    
    
    /**
     * 忽略升级
     */
    public void handleIgnoreDownload(AppModel appModel) {
        if (appModel != null) {
            AppManager appManager = new AppManager(getApplication());
            // The stored record found by package name is flagged and written back through addApp.
            // If no record exists nothing is saved, but the refresh message is still sent.
            AppModel oldAppModel = appManager.getAppByPackage(appModel.getPackageName());
            if (oldAppModel != null) {
                oldAppModel.setIgnoreUpdate(true);
                appManager.addApp(oldAppModel);
            }
            Message msg = new Message();
            msg.what = GlobalMessage.MSG_DOWNLOAD_REFRESH;
            // The refresh message is handed to handleMessage directly. MSG_DOWNLOAD_REFRESH has no
            // case in handleGlobalMessage, so there it only reaches the superclass.
            handleMessage(msg);
        }
    }

    /**
     * 取消忽略升级
     */
    public void handleUnignoreDownload(AppModel appModel) {
        // Mirror of handleIgnoreDownload with the flag cleared; a null model does nothing and
        // sends no refresh.
        if (appModel != null) {
            AppManager appManager = new AppManager(getApplication());
            AppModel oldAppModel = appManager.getAppByPackage(appModel.getPackageName());
            if (oldAppModel != null) {
                oldAppModel.setIgnoreUpdate(false);
                appManager.addApp(oldAppModel);
            }
            Message msg = new Message();
            msg.what = GlobalMessage.MSG_DOWNLOAD_REFRESH;
            handleMessage(msg);
        }
    }   

    @Override
    protected boolean handleGlobalMessage(Message msg) {
        Log.d(TAG, "GlobalMsg:" + msg.what);
        AppDownloadManager downloadManager = new AppDownloadManager(getApplication());
        // msg.obj must be an AppModel for success and failure and a package-name String for
        // install and uninstall; any other type throws ClassCastException at the cast. Every
        // message, handled or not, then goes to the superclass, whose result is returned.
        switch (msg.what) {
            case GlobalMessage.MSG_DOWNLOAD_SUCCESS:
                downloadManager.succeedDownload((AppModel) msg.obj);
                break;
            case GlobalMessage.MSG_DOWNLOAD_FAIL:
                downloadManager.failDownload((AppModel) msg.obj);
                break;
            case GlobalMessage.MSG_APK_INSTALL:
                String installPackage = (String) msg.obj;
                downloadManager.succeedInstall(installPackage);
                break;
            case GlobalMessage.MSG_APK_UNINSTALL:
                String uninstallPackage = (String) msg.obj;
                downloadManager.uninstall(uninstallPackage);
                break;
            case GlobalMessage.MSG_NETWORK_CHANGE:
                handleNetworkChange();
                break;
            default:
                break;
        }
        return super.handleGlobalMessage(msg);
    }
    
    public void handleNetworkChange() {
        // Only codes 1 and 4 call resumeLazy; 0, 2 and 5 leave the downloads as they are.
        // getNetworkChange updates its state as it runs, so a second call for the same change
        // returns 0.
        final int networkChangeType = getNetworkChange();
        L.d(TAG, "NetworkChangeType:" + networkChangeType);
        AppDownloadManager downloadManager = new AppDownloadManager(getApplication());
        switch (networkChangeType) {
            case 1:
                // 网络恢复且为WIFI
                downloadManager.resumeLazy();
                break;
            case 4:
                // 由其他网络切换到WIFI
                downloadManager.resumeLazy();
                break;
            default:
                break;
        }
    }
    
    // 返回值: 0 无变化, 1 恢复为WIFI, 2 其他网络, 4 切换到WIFI, 5 网络断开
    private int getNetworkChange() {
        // Example: start on WIFI (lastNetstate 1), then type 4 gives 5. Recovering on type 2 gives
        // 2 and sets lastNetstate to 2, so a later switch to WIFI gives 4.
        int netType = HttpUtil.getNetType(getApplication());
        // netChangeType starts at 2, and the result is 0 whenever no branch sets isChanged.
        boolean isChanged = false;
        int netChangeType = 2;
        
        // The branches are checked in order: the first two cover a state that was offline, the
        // third covers a drop from online, and the last covers a move between two connected types.
        // For example, being online with lastNetstate 2 while the net type is still 2 matches no
        // branch and returns 0.
        if (netType == 4 && !networkAvailable) {
            isChanged = false;
        } else if(netType != 4 && !networkAvailable) {
            isChanged = true;
            networkAvailable = true;
            lastNetstate = netType;
            if(netType == 1) {
                netChangeType = 1;
            } else {
                netChangeType = 2;
            }
        } else if(networkAvailable &&  netType == 4) {
            isChanged = true;
            networkAvailable = false;
            // lastNetstate keeps the old connected type here. On reconnecting, the second branch
            // reports 1 or 2 based only on the new type.
            netChangeType = 5;
        } else if(networkAvailable &&  netType != lastNetstate && netType != 4 && lastNetstate != 4) {
            isChanged = true;
            lastNetstate = netType;
            if(netType == 1) {
                netChangeType = 4;
            } else {
                netChangeType = 2;
            }
        }
        return isChanged?netChangeType: 0;
    }
    
}
