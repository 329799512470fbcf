/*
 * On each start, requests the local app list from the server. When the request succeeds, it
 * registers with AppManager each entry whose package name begins with "com.zenlanor.strategy".
 * Each registered entry is first marked with STATUS_INSTALLING. The installed version name and
 * code are then copied from the device's package list. Finally needUpdate is set by comparing the
 * local and server version codes.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.shouyougame.app.AppManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.task.TaskMarkTool;

import java.util.List;

/**
 * 攻略游戏下载服务
 * <p/>
 */
public class StrategyDownloadInitService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start sends a new request, so repeated starts repeat the refresh.
        request();
    }

    /**
     * 说明：发数据请求
     */
    private void request() {
        ServerWrapper serverWrapper = new ServerWrapper(this);

        serverWrapper
                .getLocalAppList(new IResultReceiver() {
                    @Override
                    public void receiveResult(ATaskMark taskMark, Object result,
                            Response response, Exception exception) {

                        // Only status 0 is handled, and any other status leaves the installed list
                        // untouched. The result is treated as a List of AppModel.
                        if (taskMark.getTaskStatus() == 0) {

                            List<AppModel> appList = (List<AppModel>) result;
                            refreshInstalledAppList(appList);
                        }

                    }
                }, TaskMarkTool.getInstance().getAppTaskMark(), 2);

    }

    /**
     * 刷新已安装应用
     */
    private void refreshInstalledAppList(List<AppModel> appList) {

        // One AppManager is created per refresh and receives every matching model.
        AppManager appManager = new AppManager(this);
        MainApplication application = (MainApplication) getApplication();
        CyouSYFramework appFramework = application.getCyouSYFramework();

        for (AppModel appModel : appList) {
            // Only packages named with the "com.zenlanor.strategy" prefix are added to AppManager.
            if (!ToolUtil.isEmptyString(appModel.getPackageName())
                    && appModel.getPackageName().startsWith("com.zenlanor.strategy")) { // 过滤出攻略游戏游戏包前缀
                // STATUS_INSTALLING has the same value as STATUS_INSTALL (32), so this sets that
                // shared value on the model.
                appModel.setDownloadState(DownloadConstant.STATUS_INSTALLING);

                // The device's package list is fetched once for each matching app, inside the
                // loop.
                List<PackageInfo> localList = appFramework
                        .getAppCacheManager().getLocalPackageInfos(this);
                for (PackageInfo localItem : localList) {
                    // Matching is by exact package name, and the matched entry's version name and
                    // code are copied onto the model.
                    if (localItem.packageName.equals(appModel.getPackageName())) {
                        appModel.setLocalVersion(localItem.versionName);
                        appModel.setLocalVersionCode(localItem.versionCode);
                    }
                }
                // With a local code of 5 and a server code of 7 the app needs an update. Equal
                // codes, or a local code of 0 or less, clear the flag.
                if (appModel.getLocalVersionCode() > 0
                        && appModel.getLocalVersionCode() < appModel
                        .getVersionCode()) {
                    appModel.setNeedUpdate(true);
                } else {
                    appModel.setNeedUpdate(false);
                }

                // Every prefixed entry is added, whether or not a local package was found for it.
                appManager.addApp(appModel);
            }
        }
    }

}
